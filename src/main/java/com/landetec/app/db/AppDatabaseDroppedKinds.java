package com.landetec.app.db;

// Kinds of AppDatabase that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.
// These are the getters of the first version for DAOs that the program does not have (their
// interfaces are nowhere in the tree) and that nothing calls; AppDatabase_Impl could build none
// of them.

import app.dao.ItemDao;

import app.database.maintenance.EntryRecentDao;
import app.database.maintenance.EntryRelatedDao;
import app.database.maintenance.EntrySearchDao;

import app.db.dao.YoutubeVideoSearchDao;

import app.dao2.PostFtsDao;
import app.dao2.PostProviderDao;

import app.youtube.data.DummyTableDao;

abstract class AppDatabaseDroppedKinds {

    public abstract DummyTableDao dummyTableDao();

    public abstract YoutubeVideoSearchDao youtubeVideoSearchDao();

    public abstract PostFtsDao postFtsDao();

    public abstract PostProviderDao postProviderDao();

    public abstract EntrySearchDao entrySearchDao();

    public abstract EntryRecentDao entryRecentDao();

    public abstract EntryRelatedDao entryRelatedDao();

    public abstract ItemDao itemDao();
}
