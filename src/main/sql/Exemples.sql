-- The sample library that the app copies to its database folder on first start (assets/Exemples.db).
-- The build makes the .db from this file with sqlite3.
PRAGMA user_version = 9;

CREATE TABLE SERIES (IdSerie INTEGER PRIMARY KEY, Titre TEXT, Style TEXT, Origine INTEGER, EnCours INTEGER,
    Planche TEXT, Langue TEXT, NoteGlobale INTEGER, Commentaire TEXT, Internet TEXT, IdBEL INTEGER,
    Perso1 TEXT, Perso2 TEXT);
INSERT INTO SERIES VALUES (1, 'Les Aventures de Lucas', 'Aventure', 1, 0, 'lucas.jpg', 'Français', 8, 'Un grand classique.', 'http://localhost/lucas', 101, 'Rangée A', 'Coffret');
INSERT INTO SERIES VALUES (2, 'Nuit Polaire', 'Science-fiction', 2, 1, 'polaire.jpg', 'Français', 6, NULL, NULL, 102, NULL, NULL);
INSERT INTO SERIES VALUES (3, 'Le Dernier Phare', 'Drame', 1, 2, NULL, 'Français', 9, NULL, NULL, NULL, NULL, NULL);
INSERT INTO SERIES VALUES (4, 'Cargo', 'Policier', 3, 3, NULL, 'Anglais', 5, NULL, NULL, NULL, NULL, NULL);

CREATE TABLE AUTEURS (IdAuteur INTEGER PRIMARY KEY, Nom TEXT, Prenom TEXT, Pseudo TEXT, Surnom TEXT,
    DateNaissance TEXT, DateDeces TEXT, Pays TEXT, Commentaire TEXT, Dessin INTEGER, Scenario INTEGER,
    Couleur INTEGER, Internet TEXT, IdBEL INTEGER);
INSERT INTO AUTEURS VALUES (1, 'Martin', 'Anne', 'AM', 'martin.jpg', '1960-04-12', NULL, 'France', 'Scénariste prolifique.', 0, 1, 0, 'http://localhost/martin', 201);
INSERT INTO AUTEURS VALUES (2, 'Durand', 'Paul', NULL, 'durand.jpg', '1955-11-02', '2012-06-30', 'Belgique', NULL, 1, 0, 0, NULL, 202);
INSERT INTO AUTEURS VALUES (3, 'Leroy', 'Claire', NULL, NULL, '1972-01-25', NULL, 'Suisse', NULL, 0, 0, 1, NULL, NULL);
INSERT INTO AUTEURS VALUES (4, '<Inconnu>', NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, 0, 0, NULL, NULL);

CREATE TABLE ALBUMS (IdAlbum INTEGER PRIMARY KEY, IdSerie INTEGER, Titre TEXT, Num INTEGER, NumA TEXT,
    Editeur TEXT, Collection TEXT, Couverture TEXT, AAcheter INTEGER, DL TEXT, Etat INTEGER, NbPages INTEGER,
    EdO INTEGER, Integrale INTEGER, IdIntegrale INTEGER, IdScenariste INTEGER, IdDessinateur INTEGER,
    IdColoriste INTEGER, HorsSerie INTEGER, DateAchat TEXT, PrixAchat REAL, DateDedicace TEXT, Dedicace TEXT,
    Format INTEGER, Exlibris TEXT, Planche TEXT, InfoEdition TEXT, Resume TEXT, Reference TEXT, IdBEL INTEGER,
    Commentaire TEXT, Perso1 TEXT, Perso2 TEXT, Perso3 TEXT, Perso4 INTEGER, CoteActuelle REAL, Cycle TEXT,
    DateImpression TEXT, Appreciation INTEGER);
INSERT INTO ALBUMS VALUES (1, 1, 'Le Départ', 1, NULL, 'Dupuis', 'Repérages', 'lucas1.jpg', 0, '2001-03-01', 0, 48, 1, 0, NULL, 1, 2, 3, 0, '2005-01-10', 9.5, NULL, NULL, 0, NULL, NULL, 'Première édition', 'Lucas quitte son village.', '2-8001-0001-1', 301, NULL, 'Lu', NULL, NULL, 1, 12.0, NULL, '2001-02-15', 8);
INSERT INTO ALBUMS VALUES (2, 1, 'La Traversée', 2, NULL, 'Dupuis', 'Repérages', 'lucas2.jpg', 0, '2003-05-01', 1, 48, 0, 0, NULL, 1, 2, 3, 0, '2006-02-11', 10.0, NULL, NULL, 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, 6);
INSERT INTO ALBUMS VALUES (3, 1, 'Le Retour', 3, NULL, 'Dupuis', 'Repérages', 'lucas3.jpg', 1, '2005-09-01', NULL, 46, 0, 0, NULL, 1, 2, NULL, 0, '', NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL);
INSERT INTO ALBUMS VALUES (4, 2, 'Aurore', 1, NULL, 'Delcourt', 'Neopolis', 'aurore.jpg', 0, '2009-10-01', 0, 56, 1, 0, NULL, 1, 2, NULL, 1, '2010-09-20', 14.5, '2010-10-02', 'aurore_dedicace.jpg', 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, 7);
INSERT INTO ALBUMS VALUES (5, 2, 'Banquise', 2, NULL, 'Delcourt', 'Neopolis', 'banquise.jpg', 1, '2011-11-01', NULL, 56, 0, 0, NULL, 1, 2, NULL, 0, '', NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL);
INSERT INTO ALBUMS VALUES (6, 3, 'Le Dernier Phare', NULL, NULL, 'Casterman', NULL, 'phare.jpg', 0, '2008-06-01', 2, 120, 0, 0, NULL, 2, 2, NULL, 0, '2008-07-14', 22.0, NULL, NULL, 2, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, 9);
INSERT INTO ALBUMS VALUES (7, 1, 'Intégrale Lucas', NULL, NULL, 'Dupuis', 'Intégrales', 'lucas_integrale.jpg', 0, '2012-03-01', 0, 96, 0, 1, NULL, 1, 2, 3, 0, '2012-04-01', 25.0, NULL, NULL, 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL);
INSERT INTO ALBUMS VALUES (8, 1, 'Le Départ', 1, 'i', 'Dupuis', 'Intégrales', NULL, 0, '2012-03-01', 0, 48, 0, 0, 7, 1, 2, 3, 0, '2012-04-01', NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL);
INSERT INTO ALBUMS VALUES (9, 1, 'La Traversée', 2, 'i', 'Dupuis', 'Intégrales', NULL, 0, '2012-03-01', 0, 48, 0, 0, 7, 1, 2, 3, 0, '2012-04-01', NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL);
INSERT INTO ALBUMS VALUES (10, 4, 'Port franc', 1, NULL, 'Glénat', NULL, 'cargo.jpg', 1, '2014-02-01', NULL, 64, 0, 0, NULL, 3, 3, NULL, 0, '', NULL, NULL, NULL, 3, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, NULL, NULL, NULL);

CREATE TABLE COLLABORATEURS (IdAlbum INTEGER, IdAuteur INTEGER, TypeCollaboration INTEGER);
INSERT INTO COLLABORATEURS VALUES (1, 3, 6);
INSERT INTO COLLABORATEURS VALUES (4, 3, 2);
INSERT INTO COLLABORATEURS VALUES (6, 1, 9);

CREATE TABLE PARABD ('IdParaBD' INTEGER, 'IdSerie' INTEGER, 'IdAlbum' INTEGER, 'IdAuteur' INTEGER, 'Descriptif' TEXT,
    'TypeObjet' INTEGER, 'CategorieObjet' INTEGER, 'Matiere' TEXT, 'Aspect' INTEGER, 'Editeur' TEXT, 'Fabricant' TEXT,
    'Certificat' INTEGER, 'Numerote' INTEGER, 'Signe' INTEGER, 'Boite' INTEGER, 'HorsCommerce' INTEGER, 'Hauteur' INTEGER,
    'Largeur' INTEGER, 'Profondeur' INTEGER, 'DateSortie' TEXT, 'Tirage' INTEGER, 'TirageHC' INTEGER, 'Numero' INTEGER,
    'Etat' INTEGER, 'Reference' TEXT, 'DateAchat' TEXT, 'PrixAchat' DOUBLE, 'Cote' DOUBLE, 'Commentaire' TEXT,
    'IdBEL' INTEGER, 'Image1' TEXT, 'Image2' TEXT, 'DateMod' TEXT, 'DateSynchro' TEXT);
INSERT INTO PARABD VALUES (1, 1, 1, 2, 'Affiche Lucas', 1, 1, 'Papier', 1, 'Dupuis', NULL, 0, 1, 1, 0, 0, 60, 40, NULL, '2001-03-01', 500, 20, 12, 0, NULL, '2005-01-10', 15.0, 20.0, 'Signée', NULL, 'affiche.jpg', NULL, NULL, NULL);
INSERT INTO PARABD VALUES (2, 2, 4, 1, 'Figurine Aurore', 2, 1, 'Résine', 2, 'Delcourt', 'Atelier Nord', 1, 1, 0, 1, 0, 25, 10, 10, '2010-10-01', 300, 0, 42, 1, NULL, '2010-11-05', 80.0, 95.0, NULL, NULL, 'figurine.jpg', 'figurine_dos.jpg', NULL, NULL);

CREATE TABLE FILTRES (NomFiltre TEXT, Ordre INTEGER, Et_Ou TEXT, NomChamp TEXT, Op TEXT, Valeur TEXT, tri1 TEXT, tri2 TEXT,
    tri3 TEXT, tri4 TEXT, tri5 TEXT, dir1 TEXT, dir2 TEXT, dir3 TEXT, dir4 TEXT, dir5 TEXT);
INSERT INTO FILTRES VALUES ('Dupuis récents', 1, 'AND', 'A.Editeur', '=', 'Dupuis', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO FILTRES VALUES ('Dupuis récents', 2, 'AND', 'A.DL', '>=', '01/01/2002', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

CREATE TABLE HISTORIQUE (IdAlbum INTEGER, AnneeCote INTEGER, CoteAlbum DOUBLE);
INSERT INTO HISTORIQUE VALUES (1, 2010, 11.0);
INSERT INTO HISTORIQUE VALUES (1, 2015, 12.0);
INSERT INTO HISTORIQUE VALUES (6, 2015, 20.0);

CREATE TABLE ALBUMS_UPDATE (_id INTEGER PRIMARY KEY, IdAlbum INTEGER, AAcheter INTEGER, DateAchat TEXT, PrixAchat DOUBLE,
    Etat INTEGER, HorsSerie INTEGER, DateDedicace TEXT, Dedicace TEXT);
CREATE TABLE HISTORIQUES_UPDATE (_id INTEGER PRIMARY KEY, IdAlbum INTEGER, AnneeCote INTEGER, CoteAlbum DOUBLE, TYPE INTEGER);
