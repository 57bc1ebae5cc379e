package com.fennevik.android.bdroid.ui;

import com.fennevik.android.bdroid.data.table.LibraryDatabase;
import com.fennevik.bdroid.data.Reponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable de traitement des actions suite à la réponse liste des bases
 */
class ReponseBaseRunnable implements Runnable {
    final SynchronisationActivity activity;

    private final Reponse reponse;

    ReponseBaseRunnable(SynchronisationActivity activity, final Reponse reponse) {
        this.activity = activity;
        this.reponse = reponse;
    }

    @Override
    public void run() {
        // Utilisation de la liste
        if(reponse.getObjet() != null && reponse.getObjet() instanceof ArrayList) {
            @SuppressWarnings("unchecked")
            final ArrayList<String> dbs = (ArrayList<String>) reponse.getObjet();
            if(dbs != null && dbs.size() > 0) {
                final List<String> mbNames = new ArrayList<String>();
                for(String db : dbs) {
                    try {
                        String name = db.replace( ".mdb", ".db");
                        mbNames.add( db);
                        // ajout des bases dans la liste de synchronisation
                        // si la base n'est pas déjà dans la liste
                        final LibraryDatabase dbElement= new LibraryDatabase();
                        dbElement.setFileName(name);
                        dbElement.setOnComputer( true);
                        // Membership uses LibraryDatabase.equals. New entries go into both
                        // databaseList and the adapter to keep positions aligned.
                        if(!activity.databaseList.contains( dbElement)) {
                            activity.databaseList.add( dbElement);
                            activity.adapter.add( dbElement);
                        } else {
                            // dans la liste, mise à jour du flag existant
                            for(final Object o : activity.databaseList) {
                                final LibraryDatabase db2 = (LibraryDatabase) o;
                                if(db2.getFileName().equals( name)) {
                                    db2.setOnComputer( true);
                                    break;
                                }
                            }
                        }
                    } catch(Exception e) {
                        continue;
                    }
                }
            }
        }
        // action sur la liste effectuées
        activity.dismissProgress();
        // Runs even when the list is empty or missing, so parameters are always checked after a
        // base search.
        activity.fetchParamsIfMissing();
    }
}
