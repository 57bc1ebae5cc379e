/*
 * Screen that lists the library databases found on the device and on the sync computer, and
 * downloads databases and images from the computer. onCreate fills databaseList from local files,
 * then reload starts a version check and a base-list request on background threads. Network
 * replies arrive in onComplete, which posts Runnables to uiHandler to change the list, adapter and
 * progress dialog. The progress dialog is shared state: showProgressDialog creates it, the posted
 * runnables and messageHandler update it, and onPause nulls it, so each updater checks it for null
 * first. The discard button disables the network client, and the image loops test that flag to
 * stop early.
 */
package com.fennevik.android.bdroid.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.network.RequestCallback;
import com.fennevik.android.bdroid.network.NetworkClient;
import com.fennevik.android.bdroid.data.table.LibraryDatabase;
import com.fennevik.android.bdroid.data.table.ParamProperties;
import com.fennevik.android.bdroid.ui.able.BaseActivity;
import com.fennevik.android.bdroid.util.FileUtils;
import com.fennevik.android.bdroid.util.StoragePaths;
import com.fennevik.android.bdroid.widget.DoubleProgressDialog;
import com.fennevik.bdroid.data.EnumType;
import com.fennevik.bdroid.data.RechercheImage;
import com.fennevik.bdroid.data.Reponse;
import com.fennevik.bdroid.data.ReponseImage;
import com.fennevik.bdroid.data.Requete;
import com.fennevik.bdroid.data.RequeteImage;
import com.fennevik.bdroid.data.Status;
import com.fennevik.bdroid.filter.ImageFileFilter;
import com.fennevik.bdroid.net.EnumImageDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activité de synchronisation de la base de données
 */
public class SynchronisationActivity extends BaseActivity implements DialogInterface.OnClickListener, RequestCallback {

    /**
     * Holds the same LibraryDatabase objects as databaseList, so changing an entry's flags and
     * calling notifyDataSetChanged redraws that entry's row.
     */
    SynchronisationAdapter adapter;

    /**
     * Raw list of LibraryDatabase entries. ItemClickListener indexes it by list position, so its
     * order must match the adapter's.
     */
    ArrayList databaseList;

    /**
     * Network client shared by every request thread. Its enabled flag is set to true whenever a
     * progress dialog opens and to false when the user discards.
     */
    NetworkClient synchronizer;

    /**
     * Date of the newest local database. It is left null until BaseSearchThread first fills it.
     */
    Date lastSync;

    /**
     * Null before the first dialog is shown and again after onPause.
     */
    DoubleProgressDialog progressDialog;

    /**
     * Created with the activity, so posted runnables run on the thread that built the activity.
     * All view changes triggered by network callbacks go through it.
     */
    final Handler uiHandler = new Handler();

    /**
     * Carries primary-progress values, in kilobytes, in arg1 from onProgress to
     * SynchronisationHandler.
     */
    final Handler messageHandler = new SynchronisationHandler( this);


    /**
     * Requests param.props only when ParamProperties is not available. The reply comes back as a
     * CHAMPS_PERSO request and triggers ParamsRefreshRunnable.
     */
    final void fetchParamsIfMissing() {
        // Also called by ReponseBaseRunnable once the base list has been merged, so the check runs
        // after each list reply.
        if(!ParamProperties.exists( this)) {
            new ParamsRequestThread( this).start();
        }
    }

    /**
     * The version check runs off the calling thread. onComplete reports an error for a VERSION
     * reply that is null, below 1 or not an Integer.
     */
    private void requestVersion() {
        new VersionRequestThread( this).start();
    }

    final void dismissProgress() {
    	// Only a dialog that is showing gets dismissed. The field is not cleared here, so later
    	// updaters still see a non-null dialog.
    	if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setSecondaryVisible( false);
            progressDialog.dismiss();
    	}
    }

    final void openDatabase(final String name) {
        // A null name does nothing, and no dialog opens.
        if(name != null) {
            showProgressDialog();
            new DatabaseRequestThread( this, name).start();
        }
    }

    private void showProgressDialog() {
        // A fresh dialog is built for each operation and replaces whatever the field held before.
        progressDialog = new DoubleProgressDialog( this);
        // Not cancelable, so the back key cannot close it. The discard button is the only way out,
        // and it also disables the client.
        progressDialog.setCancelable( false);
        progressDialog.setPrimaryIndeterminate( true);
        progressDialog.setMessage( "Préparation...");
        progressDialog.setSecondaryVisible( false);
        progressDialog.setButton( DialogInterface.BUTTON_NEGATIVE, getString( R.string.bouton_discard), this);
        // Re-enables a client that a previous discard left disabled. Without this, the image loops
        // in onComplete would stop at their first check.
        synchronizer.setEnabled( Boolean.TRUE);
        progressDialog.show();
    }
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.ui.able.BaseActivity#getParentActivityClass()
     */
    @Override
    protected Class getParentActivityClass() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onProgress(int, int)
     */
    @Override
    public void onProgress(final int downloaded, final int contentLength) {
        // Bytes are converted to Ko by truncation and capped at the total. For example, 3000 bytes
        // of a 2048-byte length gives 2 of 2.
        int progressKo = downloaded / 1024;
        int contentKo = contentLength / 1024;
        if(progressKo > contentKo) {
            progressKo = contentKo;
        }
        // Sent through messageHandler so that setPrimaryProgress runs on the handler's thread and
        // not the caller's.
        Message msg = messageHandler.obtainMessage();
        msg.arg1 = progressKo;
        // on post un message
        messageHandler.sendMessage( msg);
    }

    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onContentLength(long)
     */
    @Override
    public void onContentLength(final long contentLength) {
        // TotalSizeRunnable sets the primary maximum from this length, or switches the bar back to
        // indeterminate when the length is zero or negative.
        uiHandler.post( new TotalSizeRunnable( this, contentLength));
    }
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.ui.able.BaseActivity#handleIntent(android.content.Intent)
     */
    @Override
    protected void handleIntent(Intent intent) {}
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onComplete(java.lang.Object, java.lang.Object)
     */
    @Override
    public void onComplete(final Object result, final Object requete) {
        // A null result is ignored entirely.
        if(result != null) {
            // Test du status
            if(result instanceof Status) {
                final Status status = (Status) result;
                // A Status is only acted on when it reports failure. A successful status does
                // nothing and leaves the dialog open.
                if(!status.isStatus()) {
                    onError( status.getMessage());
                }
            } else if(requete instanceof Requete) {
                // Any result that is not a Status, answering a Requete, counts as a finished
                // download. This test comes before the Reponse check.
                final Requete demande = (Requete) requete;
                // A BASE Requete means a database file was fetched, and CHAMPS_PERSO means the
                // parameter file was fetched. Other types are ignored.
                if(EnumType.BASE.equals( demande.getType())) {
                    // téléchargement de la base
                    uiHandler.post( new DatabaseDownloadedRunnable( this, demande));
                } else if(EnumType.CHAMPS_PERSO.equals( demande.getType())) {
                    // téléchargement des paramètres
                    uiHandler.post( new ParamsRefreshRunnable( this));
                }
            } else if(result instanceof Reponse) {
                final Reponse response = (Reponse) result;
                // The base list is merged into databaseList by ReponseBaseRunnable on the UI
                // thread.
                if(EnumType.BASE.equals( response.getType())) {
                    uiHandler.post( new ReponseBaseRunnable( this, response));
                }else if(EnumType.IMAGE.equals( response.getType())) {
                    // utilisation de la liste des répertoires images
                    if(response.getObjet() != null && response.getObjet() instanceof ArrayList) {
                        @SuppressWarnings("unchecked")
                        final ArrayList<EnumImageDirectory> directories = (ArrayList<EnumImageDirectory>) response.getObjet();
                        // An empty or missing directory list posts nothing, so the dialog stays
                        // open until discarded.
                        if(directories != null && directories.size() > 0) {
                            for(final EnumImageDirectory imageDirectory : directories) {
                                // The progress step is posted before the enabled check, so the
                                // dialog names a directory even when the loop then stops.
                                uiHandler.post( new DirectoryProgressRunnable( this, imageDirectory));
                                // Once the user has discarded, the loop stops before requesting
                                // this directory or any later one.
                                if(!synchronizer.isEnabled()) {
                                    // téléchargement stoppé par l'utilisateur
                                    break;
                                } else {
                                    RechercheImage recherche = new RechercheImage();
                                    recherche.setImageDirectory( imageDirectory);
                                    final StringBuilder path = new StringBuilder();
                                    path.append( imageDirectory.directory);
                                    path.append( File.separator);
                                    // The local directory is resolved under the storage root. The
                                    // names of its image files are attached to the search.
                                    File dir = new File( StoragePaths.getRootPath( this), path.toString());
                                    recherche.setImages( dir.list( new ImageFileFilter()));
                                    synchronizer.sendRequest( recherche, this, false);
                                }
                            }
                            // Posted after the loop, whether the loop finished or stopped early.
                            uiHandler.post( new DismissDialogRunnable( this));
                        }
                    }
                } else if(EnumType.VERSION.equals( response.getType())) {
                    try {
                        // The reply must be an Integer of at least 1. Null or a smaller value
                        // means an update is needed, and a cast failure reports a possible update.
                        final Integer version = (Integer) response.getObjet();
                        if(version == null || version < 1) {
                            onError( "Une mise à jour de BDroidSync est nécessaire.");
                        }
                    } catch(Exception e) {
                        onError( "Une mise à jour de BDroidSync est peut-être nécessaire.");
                    }
                }
            } else if(result instanceof ReponseImage) {
                final ReponseImage response = (ReponseImage) result;
                // A null or empty image list posts nothing for that directory.
                if(response.getImages() != null && response.getImages().length > 0) {
                    uiHandler.post( new ImageCountRunnable( this, response));
                    for(int i = 0; i < response.getImages().length; i++) {
                        // Each image first posts its index as progress, then checks whether the
                        // user has discarded.
                        uiHandler.post( new ImageProgressRunnable( this, i));
                        if(!synchronizer.isEnabled()) {
                            // téléchargement stoppé par l'utilisateur
                            break;
                        } else {
                            RequeteImage requeteImage = new RequeteImage();
                            requeteImage.setNom( response.getImages()[i]);
                            requeteImage.setImageDirectory( response.getImageDirectory());
                            // Each image gets its own ProgressListener, which drives the secondary
                            // bar in kilobytes for that one download.
                            synchronizer.sendRequest( requeteImage, new ProgressListener( this), false);
                        }
                    }
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.network.RequestCallback#onError(java.lang.String)
     */
    @Override
    public void onError(final String message) {
        // The toast is shown on the UI thread, and ToastRunnable also closes any showing progress
        // dialog.
        uiHandler.post( new ToastRunnable( this, message));
    }
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.ui.able.BaseActivity#getSelectedMenuItemId()
     */
    @Override
    public int getSelectedMenuItemId() {
        return R.id.sm_synchronise;
    }
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.ui.able.BaseActivity#getLayoutId()
     */
    @Override
    public int getLayoutId() {
        return R.layout.synchronisation_layout;
    }
    
    public void reload(final boolean download) {
        // The version check runs on every reload. The progress dialog opens only when download is
        // true, so the reload from onCreate shows no dialog.
        requestVersion();
        if(download) {
            showProgressDialog();
        }
        new BaseSearchThread( this, download).start();
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Disabling the client makes the loops in onComplete stop at their next check. The dialog
        // is then closed through a posted runnable.
        synchronizer.setEnabled( Boolean.FALSE);
        uiHandler.post( new DismissRunnable( this));
    }
    
    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        enableHomeAction( true);
        enableUpNavigation( true);
        // The list and the client must exist before reload, at the end of onCreate, starts threads
        // that use them.
        databaseList = new ArrayList();
        synchronizer = new NetworkClient( this, settings);
        adapter = new SynchronisationAdapter( this, R.layout.item_synchronisation);
        ListView listView = (ListView) findViewById( android.R.id.list);
        listView.setAdapter( adapter);
        listView.setFastScrollEnabled( true);
        listView.setOnItemClickListener( new ItemClickListener( this));
        
        // Every local database except "Exemples.db" is listed and marked as on the mobile, with
        // its latest file date.
        for(String databaseName : FileUtils.listDatabaseNames( this, true)) {
            if(!"Exemples.db".equals( databaseName)) {
                LibraryDatabase database = new LibraryDatabase();
                database.setFileName(databaseName);
                database.setDate(FileUtils.getLatestFileDate( this, databaseName));
                database.setOnMobile( true);
                databaseList.add( database);
            }
        }
        // The adapter receives the same objects held in databaseList, so the flags set by later
        // runnables show in the rows.
        adapter.setItems( databaseList);

        findViewById( R.id.bt_synchro_images).setOnClickListener( new SyncButtonClickListener( this));

        // Runs last, once the list and adapter are ready for the reply.
        reload(false);
        registerForContextMenu( listView);
    }
    
    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate( R.menu.menu_synchro, menu);
        return super.onCreateOptionsMenu( menu);
    }
    
    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockActivity#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        switch(item.getItemId()) {            
            case R.id.menu_ajout:
                // rafraichissement de la base depuis le serveur
                reload(true);
                value = true;
                break;
            default:
                value = super.onOptionsItemSelected( item);
                break;
        }
        return value;
    }
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.ui.able.BaseActivity#getParentExtras()
     */
    @Override
    protected Bundle getParentExtras() {
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.fennevik.android.bdroid.ui.able.BaseActivity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        if(progressDialog != null) {
        	// The dialog is dismissed and the field nulled, so runnables that run after the pause
        	// skip their updates.
        	progressDialog.dismiss();
        }
        progressDialog = null;
    }
    
    protected void startImageSync() {
        // The dialog opens first, which re-enables the client before the search thread starts.
        showProgressDialog();
        new ImageSearchThread( this).start();
    }
}
