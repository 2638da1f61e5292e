/*
 * Gives callers one DAO per entity table, all sharing the same database and one identity-cache
 * type. The constructor copies each master DaoConfig, sets the copy's identity scope to the
 * requested type, builds the DAO on that copy and registers it under its entity class. clear
 * empties those caches, and the getters return the DAOs built here. Because the configs are
 * copies, two sessions made from the same DaoMaster never share a cache.
 */
package com.valrivex.a6ysapp.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.valrivex.a6ysapp.bean.RuleBean;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.bean.SearchHistoryBean;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are this session's own copies of the master configs; they hold the identity caches
     * that clear resets.
     */
    private final DaoConfig ruleBeanDaoConfig;
    private final DaoConfig plugBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig collectionBeanDaoConfig;
    private final DaoConfig playViewLogBeanDaoConfig;
    private final DaoConfig itemListBeanDaoConfig;
    private final DaoConfig videoInfoBeanDaoConfig;

    /**
     * Each DAO is created once in the constructor and shared by every caller of its getter.
     */
    private final RuleBeanDao ruleBeanDao;
    private final PlugBeanDao plugBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final CollectionBeanDao collectionBeanDao;
    private final PlayViewLogBeanDao playViewLogBeanDao;
    private final ItemListBeanDao itemListBeanDao;
    private final VideoInfoBeanDao videoInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's config, so sessions created
        // later with another scope type are unaffected. The map must hold an entry for every DAO
        // class used here, as the DaoMaster constructor registers them.
        ruleBeanDaoConfig = daoConfigMap.get(RuleBeanDao.class).clone();
        ruleBeanDaoConfig.initIdentityScope(type);

        plugBeanDaoConfig = daoConfigMap.get(PlugBeanDao.class).clone();
        plugBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        collectionBeanDaoConfig = daoConfigMap.get(CollectionBeanDao.class).clone();
        collectionBeanDaoConfig.initIdentityScope(type);

        playViewLogBeanDaoConfig = daoConfigMap.get(PlayViewLogBeanDao.class).clone();
        playViewLogBeanDaoConfig.initIdentityScope(type);

        itemListBeanDaoConfig = daoConfigMap.get(ItemListBeanDao.class).clone();
        itemListBeanDaoConfig.initIdentityScope(type);

        videoInfoBeanDaoConfig = daoConfigMap.get(VideoInfoBeanDao.class).clone();
        videoInfoBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have an identity scope, because each DAO
        // takes its config when it is constructed.
        ruleBeanDao = new RuleBeanDao(ruleBeanDaoConfig, this);
        plugBeanDao = new PlugBeanDao(plugBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        collectionBeanDao = new CollectionBeanDao(collectionBeanDaoConfig, this);
        playViewLogBeanDao = new PlayViewLogBeanDao(playViewLogBeanDaoConfig, this);
        itemListBeanDao = new ItemListBeanDao(itemListBeanDaoConfig, this);
        videoInfoBeanDao = new VideoInfoBeanDao(videoInfoBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, so entity-level calls on the session,
        // such as insert or load, reach the right table.
        registerDao(RuleBean.class, ruleBeanDao);
        registerDao(PlugBean.class, plugBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(CollectionBean.class, collectionBeanDao);
        registerDao(PlayViewLogBean.class, playViewLogBeanDao);
        registerDao(ItemListBean.class, itemListBeanDao);
        registerDao(VideoInfoBean.class, videoInfoBeanDao);
    }

    public void clear() {
        // Only the in-memory caches are emptied; no rows are deleted, and later loads build new
        // objects from the database.
        ruleBeanDaoConfig.clearIdentityScope();
        plugBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
        collectionBeanDaoConfig.clearIdentityScope();
        playViewLogBeanDaoConfig.clearIdentityScope();
        itemListBeanDaoConfig.clearIdentityScope();
        videoInfoBeanDaoConfig.clearIdentityScope();
    }

    public RuleBeanDao getRuleBeanDao() {
        return ruleBeanDao;
    }

    public PlugBeanDao getPlugBeanDao() {
        return plugBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public CollectionBeanDao getCollectionBeanDao() {
        return collectionBeanDao;
    }

    public PlayViewLogBeanDao getPlayViewLogBeanDao() {
        return playViewLogBeanDao;
    }

    public ItemListBeanDao getItemListBeanDao() {
        return itemListBeanDao;
    }

    public VideoInfoBeanDao getVideoInfoBeanDao() {
        return videoInfoBeanDao;
    }
}
