/*
 * Cached views of an author row, plus a builder the adapter reuses to assemble the roles text.
 */
package com.fennevik.android.bdroid.ui.adapter;

import android.widget.TextView;

import com.fennevik.android.bdroid.widget.AsyncImageView;

final class AuthorViewHolder {
    public AsyncImageView image;
    public TextView name;
    public TextView birthDeath;
    public TextView country;
    public TextView roles;
    public StringBuilder rolesBuilder;
}
