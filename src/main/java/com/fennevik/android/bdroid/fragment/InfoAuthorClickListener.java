/*
 * Sends a tap on the author row of the para-BD detail screen to notifyAction as an AUTEUR action.
 * The tag it passes is the TaggedItem that bindInfo set on that row.
 */
package com.fennevik.android.bdroid.fragment;

import android.view.View;

import com.fennevik.android.bdroid.ui.able.IAction;

class InfoAuthorClickListener implements View.OnClickListener {
    final ParabdInfoFragment fragment;

    InfoAuthorClickListener(ParabdInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.notifyAction(view.getTag(), IAction.EnumAction.AUTEUR);
    }
}
