/*
 * Holds one DAO per entity for a single database session, each with its own identity scope of the
 * chosen type. The constructor copies every shared DaoConfig from the map built by DaoMaster and
 * gives each copy a fresh identity scope. It then builds each DAO around its copy and registers
 * the DAO under its entity class, so the base session's generic methods can find it. The
 * constructor's order matters: configs first, then DAOs, then registration. clear() drops all
 * cached entities at once, and the getters expose the typed DAOs.
 */
package com.jaltatia.base.entity.storage.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared configs; each one owns the identity scope its DAO
     * uses, so sessions do not share cached entities.
     */
    private final DaoConfig aRNoteImageEntityDaoConfig;
    private final DaoConfig aRPointEntityDaoConfig;
    private final DaoConfig caseEntityDaoConfig;
    private final DaoConfig customCommandEntityDaoConfig;
    private final DaoConfig deviceEntityDaoConfig;
    private final DaoConfig drawEntityDaoConfig;
    private final DaoConfig groupEntityDaoConfig;
    private final DaoConfig iDMappingEntityDaoConfig;
    private final DaoConfig imageCacheEntityDaoConfig;
    private final DaoConfig modulesCreateTimeEntityDaoConfig;
    private final DaoConfig noteImageEntityDaoConfig;
    private final DaoConfig planEntityDaoConfig;
    private final DaoConfig pointEntityDaoConfig;
    private final DaoConfig productEntityDaoConfig;
    private final DaoConfig projectEntityDaoConfig;
    private final DaoConfig recordEntityDaoConfig;

    /**
     * Each DAO is built once in the constructor and kept for the session's life; the getters
     * return these same instances.
     */
    private final ARNoteImageEntityDao aRNoteImageEntityDao;
    private final ARPointEntityDao aRPointEntityDao;
    private final CaseEntityDao caseEntityDao;
    private final CustomCommandEntityDao customCommandEntityDao;
    private final DeviceEntityDao deviceEntityDao;
    private final DrawEntityDao drawEntityDao;
    private final GroupEntityDao groupEntityDao;
    private final IDMappingEntityDao iDMappingEntityDao;
    private final ImageCacheEntityDao imageCacheEntityDao;
    private final ModulesCreateTimeEntityDao modulesCreateTimeEntityDao;
    private final NoteImageEntityDao noteImageEntityDao;
    private final PlanEntityDao planEntityDao;
    private final PointEntityDao pointEntityDao;
    private final ProductEntityDao productEntityDao;
    private final ProjectEntityDao projectEntityDao;
    private final RecordEntityDao recordEntityDao;

    /**
     * type is applied to all sixteen DAOs alike. daoConfigMap must hold an entry for every DAO
     * class below, or get returns null and clone throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle for its generic insert, load and query
        // methods.
        super(db);

        // Cloning keeps the identity scope created on the next line out of the shared config in
        // DaoMaster, so a second session starts with its own empty cache.
        aRNoteImageEntityDaoConfig = daoConfigMap.get(ARNoteImageEntityDao.class).clone();
        aRNoteImageEntityDaoConfig.initIdentityScope(type);

        aRPointEntityDaoConfig = daoConfigMap.get(ARPointEntityDao.class).clone();
        aRPointEntityDaoConfig.initIdentityScope(type);

        caseEntityDaoConfig = daoConfigMap.get(CaseEntityDao.class).clone();
        caseEntityDaoConfig.initIdentityScope(type);

        // Example: CustomCommandEntityDao takes its table name and column properties from this
        // copied config, and with type Session it caches CustomCommandEntity objects by id.
        customCommandEntityDaoConfig = daoConfigMap.get(CustomCommandEntityDao.class).clone();
        customCommandEntityDaoConfig.initIdentityScope(type);

        deviceEntityDaoConfig = daoConfigMap.get(DeviceEntityDao.class).clone();
        deviceEntityDaoConfig.initIdentityScope(type);

        drawEntityDaoConfig = daoConfigMap.get(DrawEntityDao.class).clone();
        drawEntityDaoConfig.initIdentityScope(type);

        groupEntityDaoConfig = daoConfigMap.get(GroupEntityDao.class).clone();
        groupEntityDaoConfig.initIdentityScope(type);

        iDMappingEntityDaoConfig = daoConfigMap.get(IDMappingEntityDao.class).clone();
        iDMappingEntityDaoConfig.initIdentityScope(type);

        imageCacheEntityDaoConfig = daoConfigMap.get(ImageCacheEntityDao.class).clone();
        imageCacheEntityDaoConfig.initIdentityScope(type);

        modulesCreateTimeEntityDaoConfig = daoConfigMap.get(ModulesCreateTimeEntityDao.class).clone();
        modulesCreateTimeEntityDaoConfig.initIdentityScope(type);

        noteImageEntityDaoConfig = daoConfigMap.get(NoteImageEntityDao.class).clone();
        noteImageEntityDaoConfig.initIdentityScope(type);

        planEntityDaoConfig = daoConfigMap.get(PlanEntityDao.class).clone();
        planEntityDaoConfig.initIdentityScope(type);

        pointEntityDaoConfig = daoConfigMap.get(PointEntityDao.class).clone();
        pointEntityDaoConfig.initIdentityScope(type);

        productEntityDaoConfig = daoConfigMap.get(ProductEntityDao.class).clone();
        productEntityDaoConfig.initIdentityScope(type);

        projectEntityDaoConfig = daoConfigMap.get(ProjectEntityDao.class).clone();
        projectEntityDaoConfig.initIdentityScope(type);

        recordEntityDaoConfig = daoConfigMap.get(RecordEntityDao.class).clone();
        recordEntityDaoConfig.initIdentityScope(type);

        // Each DAO receives its session-specific config and this session, so it reads and writes
        // through the database and identity scope set up above.
        aRNoteImageEntityDao = new ARNoteImageEntityDao(aRNoteImageEntityDaoConfig, this);
        aRPointEntityDao = new ARPointEntityDao(aRPointEntityDaoConfig, this);
        caseEntityDao = new CaseEntityDao(caseEntityDaoConfig, this);
        customCommandEntityDao = new CustomCommandEntityDao(customCommandEntityDaoConfig, this);
        deviceEntityDao = new DeviceEntityDao(deviceEntityDaoConfig, this);
        drawEntityDao = new DrawEntityDao(drawEntityDaoConfig, this);
        groupEntityDao = new GroupEntityDao(groupEntityDaoConfig, this);
        iDMappingEntityDao = new IDMappingEntityDao(iDMappingEntityDaoConfig, this);
        imageCacheEntityDao = new ImageCacheEntityDao(imageCacheEntityDaoConfig, this);
        modulesCreateTimeEntityDao = new ModulesCreateTimeEntityDao(modulesCreateTimeEntityDaoConfig, this);
        noteImageEntityDao = new NoteImageEntityDao(noteImageEntityDaoConfig, this);
        planEntityDao = new PlanEntityDao(planEntityDaoConfig, this);
        pointEntityDao = new PointEntityDao(pointEntityDaoConfig, this);
        productEntityDao = new ProductEntityDao(productEntityDaoConfig, this);
        projectEntityDao = new ProjectEntityDao(projectEntityDaoConfig, this);
        recordEntityDao = new RecordEntityDao(recordEntityDaoConfig, this);

        // Mapping each entity class to its DAO lets the base session route a call such as
        // insert(entity) to the right DAO by the object's class.
        registerDao(ARNoteImageEntity.class, aRNoteImageEntityDao);
        registerDao(ARPointEntity.class, aRPointEntityDao);
        registerDao(CaseEntity.class, caseEntityDao);
        // For example, a CustomCommandEntity passed to the base session's insert reaches
        // customCommandEntityDao through this entry.
        registerDao(CustomCommandEntity.class, customCommandEntityDao);
        registerDao(DeviceEntity.class, deviceEntityDao);
        registerDao(DrawEntity.class, drawEntityDao);
        registerDao(GroupEntity.class, groupEntityDao);
        registerDao(IDMappingEntity.class, iDMappingEntityDao);
        registerDao(ImageCacheEntity.class, imageCacheEntityDao);
        registerDao(ModulesCreateTimeEntity.class, modulesCreateTimeEntityDao);
        registerDao(NoteImageEntity.class, noteImageEntityDao);
        registerDao(PlanEntity.class, planEntityDao);
        registerDao(PointEntity.class, pointEntityDao);
        registerDao(ProductEntity.class, productEntityDao);
        registerDao(ProjectEntity.class, projectEntityDao);
        registerDao(RecordEntity.class, recordEntityDao);
    }
    
    /**
     * Empties the identity scopes of all sixteen DAOs, so entities loaded afterwards are read
     * fresh from the database instead of from the cache. Objects callers already hold are not
     * changed.
     */
    public void clear() {
        // This list must name every config built in the constructor; a config left out here keeps
        // its cached entities after clear().
        aRNoteImageEntityDaoConfig.clearIdentityScope();
        aRPointEntityDaoConfig.clearIdentityScope();
        caseEntityDaoConfig.clearIdentityScope();
        customCommandEntityDaoConfig.clearIdentityScope();
        deviceEntityDaoConfig.clearIdentityScope();
        drawEntityDaoConfig.clearIdentityScope();
        groupEntityDaoConfig.clearIdentityScope();
        iDMappingEntityDaoConfig.clearIdentityScope();
        imageCacheEntityDaoConfig.clearIdentityScope();
        modulesCreateTimeEntityDaoConfig.clearIdentityScope();
        noteImageEntityDaoConfig.clearIdentityScope();
        planEntityDaoConfig.clearIdentityScope();
        pointEntityDaoConfig.clearIdentityScope();
        productEntityDaoConfig.clearIdentityScope();
        projectEntityDaoConfig.clearIdentityScope();
        recordEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Gives typed access to the session's DAOs; each call returns the same instance for the
     * session's lifetime.
     */
    public ARNoteImageEntityDao getARNoteImageEntityDao() {
        return aRNoteImageEntityDao;
    }

    public ARPointEntityDao getARPointEntityDao() {
        return aRPointEntityDao;
    }

    public CaseEntityDao getCaseEntityDao() {
        return caseEntityDao;
    }

    public CustomCommandEntityDao getCustomCommandEntityDao() {
        return customCommandEntityDao;
    }

    public DeviceEntityDao getDeviceEntityDao() {
        return deviceEntityDao;
    }

    public DrawEntityDao getDrawEntityDao() {
        return drawEntityDao;
    }

    public GroupEntityDao getGroupEntityDao() {
        return groupEntityDao;
    }

    public IDMappingEntityDao getIDMappingEntityDao() {
        return iDMappingEntityDao;
    }

    public ImageCacheEntityDao getImageCacheEntityDao() {
        return imageCacheEntityDao;
    }

    public ModulesCreateTimeEntityDao getModulesCreateTimeEntityDao() {
        return modulesCreateTimeEntityDao;
    }

    public NoteImageEntityDao getNoteImageEntityDao() {
        return noteImageEntityDao;
    }

    public PlanEntityDao getPlanEntityDao() {
        return planEntityDao;
    }

    public PointEntityDao getPointEntityDao() {
        return pointEntityDao;
    }

    public ProductEntityDao getProductEntityDao() {
        return productEntityDao;
    }

    public ProjectEntityDao getProjectEntityDao() {
        return projectEntityDao;
    }

    public RecordEntityDao getRecordEntityDao() {
        return recordEntityDao;
    }

}
