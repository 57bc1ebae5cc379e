package com.fennevik.android.bdroid.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.util.StoragePaths;

import java.io.File;

/**
 * Préférences utilisateur
 */
public class AppPreferences {
    private final SharedPreferences preferences;
    private final Context context;

    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Enregistrement d'une préférence
     *
     * @param key   the key of the preference
     * @param value the value of the preference
     */
    public void setIntPreference(int key, int value) {
        preferences.edit().putInt(context.getString(key), value).commit();
    }

    /**
     * Enregistrement d'une préférence si différente de la valeur enregistrée
     *
     * @param key   the key of the preference
     * @param value the new value of the preference
     */
    public void setIntPreferenceIfChanged(int key, int value) {
        // A missing key reads as 0, so writing 0 to an absent key is skipped.
        if (getIntPreference(key) != value) {
            preferences.edit().putInt(context.getString(key), value).commit();
        }
    }

    /**
     * Lecture d'une préférence
     *
     * @param key preference key
     * @return preference value
     */
    public int getIntPreference(int key) {
        return preferences.getInt(context.getString(key), 0);
    }

    /**
     * Lecture d'une préférence avec valeur par défaut si elle n'existe pas
     *
     * @param key          la clé de la préférence
     * @param defaultValue la valeur par défaut à retourner si la préférence n'existe pas
     * @return la valeur de la préférence
     */
    public int getIntPreferenceOrDefault(int key, int defaultValue) {
        return preferences.getInt(context.getString(key), defaultValue);
    }

    /**
     * Lecture d'une préférence boolean
     *
     * @param key the key of the boolean preference
     * @return the preference value
     */
    public boolean getBooleanPreference(int key, boolean defaultValue) {
        return preferences.getBoolean(context.getString(key), defaultValue);
    }

    /**
     * Lecture d'une préférence boolean dans le cas où la valeur par défaut est true
     *
     * @param key the key of the boolean preference
     * @return the preference value, true by default
     */
    public boolean getBooleanPreferenceDefaultTrue(int key) {
        return getBooleanPreference(key, true);
    }

    /**
     * Choix de l'emplacement des albums collection
     *
     * @param preference   la préférence
     * @param textPersoKey chemin personnalisé
     */
    public void setAlbumLocation(int preference, String textPersoKey) {
        // Path and choice are written in one commit, so they always change together.
        preferences.edit()
                .putString(context.getString(R.string.where_album_perso_key), textPersoKey)
                .putInt(context.getString(R.string.where_album_key), preference)
                .commit();
    }

    /**
     * Lecture de l'emplacement personnalisé des albums collection
     *
     * @return le chemin personnalisé, ou null
     */
    public String getAlbumLocation() {
        return preferences.getString(context.getString(R.string.where_album_perso_key), null);
    }

    /**
     * Indiquer le dossier de travail des données BDroid
     *
     * @return the work directory
     */
    public String getWorkDirectory() {
        // The default is the external storage root when it is mounted, else the data directory,
        // plus "BDroid/" with a trailing separator. Once a value is stored, it is returned as is.
        String sdDownloadsDirName = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : Environment.getDataDirectory().getAbsolutePath();
        return preferences.getString(context.getString(R.string.choose_work_dir_key), sdDownloadsDirName + File.separator + "BDroid" + File.separator);
    }

    /**
     * Modifier le dossier de travail des données BDroid
     * <ul>
     * <li>Met à jour les chemins de stockage</li>
     * <li>Enregistre le chemin saisi par l'utilisateur</li>
     * <li>Réinitialise le DataManager avec le Context</li>
     * </ul>
     *
     * @param workDirectory le repertoire de travail
     */
    public void setWorkDirectory(String workDirectory) {
        // Order matters. The static paths are updated before DataManager reinitializes, because
        // the DatabaseHelper constructor reads StoragePaths.getDbPath.
        StoragePaths.rootPath = workDirectory;
        StoragePaths.setDbPath(new File(workDirectory));
        preferences.edit().putString(context.getString(R.string.choose_work_dir_key), workDirectory).commit();
        DataManager.getInstance().initialize(context);
    }

    public String getChosenBase() {
        // Defaults to "Exemples.db" when nothing has been chosen.
        return preferences.getString(context.getString(R.string.choose_base_key), "Exemples.db");
    }

    public void setChosenBase(String databaseName) {
        preferences.edit().putString(context.getString(R.string.choose_base_key), databaseName).commit();
    }

    public String getTargetIpAddress() {
        // Defaults to "global" when no target has been set.
        return preferences.getString(context.getString(R.string.target_ip_address_key), "global");
    }

    public String getCustomDiscoverIpAddress() {
        return preferences.getString(context.getString(R.string.discover_ip_address_custom_key), "");
    }

    public void setCustomDiscoverIpAddress(String customIp) {
        preferences.edit().putString(context.getString(R.string.discover_ip_address_custom_key), customIp).commit();
    }

    public String getCustomTargetIpAddress() {
        return preferences.getString(context.getString(R.string.target_ip_address_custom_key), "");
    }

    public void setCustomTargetIpAddress(String customIp) {
        preferences.edit().putString(context.getString(R.string.target_ip_address_custom_key), customIp).commit();
    }

    /**
     * The port is stored as a string. A missing or unparseable value, for example " 80" or "abc",
     * gives 10666.
     */
    public int getCustomTargetPort() {
        int customPort = 10666;
        try {
            customPort = Integer.parseInt(preferences.getString(context.getString(R.string.target_ip_port_custom_key), "10666"));
        } catch (Exception e) { }

        return customPort;
    }

    public void setCustomTargetPort(String customPort) {
        preferences.edit().putString(context.getString(R.string.target_ip_port_custom_key), customPort).commit();
    }

    public int getLastPurchaseFilterLimit() {
        int limit = 25;
        try {
            // Same fallback rule as the port: text that does not parse gives 25.
            limit = Integer.parseInt(preferences.getString(context.getString(R.string.filtre_dernier_achat_key), "25"));
        } catch (Exception e) { }

        return limit;
    }

    public boolean isWifiEnabled() {
        return preferences.getBoolean(context.getString(R.string.enable_wifi_key), false);
    }

    public boolean isCellSendAllowed() {
        return preferences.getBoolean(context.getString(R.string.allow_cell_send_key), false);
    }

    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener changeListener) {
        // SharedPreferences holds listeners weakly, so the caller must keep its own reference or
        // the listener may stop firing.
        preferences.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener changeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(changeListener);
    }

    /**
     * Préférences de tri des albums achats
     */
    public int getOrderAchat() {
        // Defaults to 1. The order and the direction flag are saved together in one commit.
        return preferences.getInt(context.getString(R.string.order_achat_key), 1);
    }

    public void setOrderAchat(int order, boolean asc) {
        preferences.edit()
                .putInt(context.getString(R.string.order_achat_key), order)
                .putBoolean(context.getString(R.string.order_achat_asc_key), asc)
                .commit();
    }

    /**
     * Préférences de tri des albums collection
     */
    public int getOrderAlbum() {
        return preferences.getInt(context.getString(R.string.order_album_key), 1);
    }

    public void setOrderAlbum(int order, boolean asc) {
        preferences.edit()
                .putInt(context.getString(R.string.order_album_key), order)
                .putBoolean(context.getString(R.string.order_album_asc_key), asc)
                .commit();
    }

    /**
     * Préférences de tri des séries
     */
    public int getOrderSerie() {
        // Unlike albums and purchases, series order defaults to 0.
        return preferences.getInt(context.getString(R.string.order_serie_key), 0);
    }

    public void setOrderSerie(int order, boolean asc) {
        preferences.edit()
                .putInt(context.getString(R.string.order_serie_key), order)
                .putBoolean(context.getString(R.string.order_serie_asc_key), asc)
                .commit();
    }

    /**
     * The width is stored as text. Non-digits are stripped before parsing, so "120dp" gives 120
     * and "-5" gives 5. Text with no digits keeps the resource default.
     */
    public int getMosaiqueColumnWidth() {
        int rValue = context.getResources().getInteger(R.integer.mosaique_grid_columnWidth_Int);

        // Récupération de la largeur des colonnes
        String colWidth = preferences.getString(context.getString(R.string.display_mosaique_largeur_key), "" + rValue);
        if (!(colWidth == null)) {
            try {
                rValue = Integer.parseInt(preferences.getString(context.getString(R.string.display_mosaique_largeur_key),
                        "" + rValue).replaceAll("[^\\d]", ""));
            } catch (Exception e) { }
        }
        // conversion des dp en pixels
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rValue, context.getResources().getDisplayMetrics());
    }

    public int getOngletAchatSelected() {
        return preferences.getInt(context.getString(R.string.onglet_achat_selected), 0);
    }

    public void setOngletAchatSelected(int position) {
        preferences.edit()
                .putInt(context.getString(R.string.onglet_achat_selected), position)
                .commit();
    }
}
