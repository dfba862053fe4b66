package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.File;
import java.io.FileFilter;

/**
 * 用户配置同步到默认配置：
 * 1 将用户指定的style 同步到默认的style
 * 2 同步指定用户的配置文件
 *
 */
public class CommStyleMergeTool
{
    public static final String ARG_SAVEUSERCFG = "-reserved";

    public static final String ARG_USERINFO_CFG = "-mergeuserpath=";

    /** 默认值为是 ，表示保存用户新的配置文件 */
    private static boolean isSaveUserNewConfig = true;

    /**
     * Only update(boolean) writes this flag, setting it to false when the users folder is missing;
     * updateStyle returns it.
     */
    private static boolean isUpdateSuccess = true;

    /**
     * Optional root prefix for style paths during updateStyle; null keeps the paths relative to
     * CommonUtil's base. getSpecifiedUserStylePath replaces it with its filtered form.
     */
    private static String currentPath = null;

    private static final PathManager PATH_MANAGER = PathManager.getInstance();

    private static final String USER_SETTING_PATH = "style/usersettings/";

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommStyleMergeTool.class, "IVIEW");

    // 用于标记是否删除用户配置
    private static final String PARAM_OPERATION = "operation";

    // 标示删除操作
    private static final String DELETE_OPERATION = "delete";

    // 增量升级保存增量的文件夹路径
    private static final String DELETE_PATH = "style/updatedelete/";

    /**
     * Accepts only directories; used to list user folders, module folders and usersettings
     * entries.
     */
    private static FileFilter pathFilter = new FileFilter() {
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }
    };
    
    /**
     * Accepts regular files whose name ends in the lowercase .xml suffix; the check is
     * case-sensitive.
     */
    private static FileFilter xmlFilter = new FileFilter() {
        public boolean accept(File pathname) {
            return pathname.isFile() && pathname.getName().endsWith(".xml");
        }
    };

    /**
     * Merges each user's files one to one with the defaults, skipping users without a conf folder
     * and modules without XML files. Only one folder level below conf is searched, so XML files
     * lying directly in conf, or deeper than the module folder, are not touched.
     */
    public static void merge(boolean isReserve)
    {
        // 得到用户配置路径 ，遍历得到用户style/users 文件夹下面的用户名及路径名
        File file = CommonUtil.getAbsoluteFile("style/users/");
        if (false == file.exists())
        {
            return;
        }
        // 得到用户名及路径名
        File[] paths = file.listFiles(pathFilter);
        if (paths == null || paths.length <= 0)
            return;

        String defaultDir = "style/defaultstyle/" + "conf/";

        // 遍历下面的 用户名/文件夹
        File confFile = null;
        for (int i = 0; i < paths.length; i++)
        {
            String userDir = "style/users/" + paths[i].getName() + "/conf/";
            confFile = CommonUtil.getAbsoluteFile(userDir);
            if (false == confFile.exists())
            {
                continue;
            }
            File[] modulePaths = confFile.listFiles(pathFilter);
            if (modulePaths == null || modulePaths.length <= 0)
            {
                continue;
            }

            for (int j = 0; j < modulePaths.length; j++)
            {
                // 遍历文件夹得到 文件及文件夹名及路径 ，然后调用一对一合并
                File[] xmlFiles = modulePaths[j].listFiles(xmlFilter);
                if (xmlFiles == null || xmlFiles.length == 0)
                {
                    continue;
                }
                for (int k = 0; k < xmlFiles.length; k++)
                {
                    // For module mainfrm and file x.xml, rawName is mainfrm/x.xml. The source is
                    // then style/users/<user>/conf/mainfrm/x.xml and the target is
                    // style/defaultstyle/conf/mainfrm/x.xml.
                    String rawName = modulePaths[j].getName() + '/' + xmlFiles[k].getName();

                    String fromName = userDir + rawName;
                    String toName = defaultDir + rawName;
                    merge(fromName, toName, isReserve);
                }
            }

        }
    }
    
    /**
     * Runs the named-file merge once per user folder. setUserName must come before the inner loop,
     * because merge(String, boolean) looks the user file up through the manager's current user.
     * The manager is left set to the last user listed.
     */
    public static void merge(String[] fileNames, boolean isReserve)
    {
        // 去固定文件夹style/users中找到所有用户
        File file = CommonUtil.getAbsoluteFile("style/users/");
        if (false == file.exists())
            return;

        // 得到用户名及路径名
        File[] pathsArr = file.listFiles(pathFilter);
        if (pathsArr == null || pathsArr.length <= 0)
        {
            return;
        }

        for (int i = 0; i < pathsArr.length; i++)
        {
            // 用户名
            CommStyleManager.getInstance().setUserName(pathsArr[i].getName());
            for (int j = 0; j < fileNames.length; j++)
            {
                merge(fileNames[j], isReserve);
            }
        }
    }

    /**
     * 默认配置与用户配置一对一合并
     */
    public static void merge(String fileName, boolean isReserve)
    {
        // 得到默认配置文件
        CommStyleInfo defaultInfo = CommStyleManager.getInstance()
                .getAbsCommStyleFile("style/defaultstyle/" + fileName);

        // 用户配置
        CommStyleInfo userInfo = CommStyleManager.getInstance().getUserCommonStyleFile(fileName);

        // If either file is missing, the merge ends without writing anything.
        if (null == defaultInfo || null == userInfo)
        {
            return;
        }
        merge(userInfo, defaultInfo, isReserve);

        // The default object, now holding the user's values, is saved under the user file name, so
        // the user file takes on the default layout.
        defaultInfo.writeStyle(userInfo.getFileName(), false);
    }

    /**
     * Works on explicit relative paths. A file that cannot be loaded, or that has no area descs,
     * ends the call and nothing is written.
     */
    public static void merge(String from, String to, boolean isReserve)
    {
        CommStyleInfo fromInfo = CommStyleManager.getInstance().getAbsCommStyleFile(from);
        if (null == fromInfo || fromInfo.getAreaDescCount() <= 0)
        {
            return;
        }

        CommStyleInfo toInfo = CommStyleManager.getInstance().getAbsCommStyleFile(to);
        if (null == toInfo || toInfo.getAreaDescCount() <= 0)
        {
            return;
        }

        merge(fromInfo, toInfo, isReserve);

        // The merged default content is written under the source file's name.
        toInfo.writeStyle(fromInfo.getFileName(), false);
    }

    /**
     * Walks every area of the target. A target area with no name is matched to the source area at
     * the same index, and a named one is matched by name; unmatched areas keep their default
     * content. For example, an unnamed third default area is paired with the third user area,
     * whatever that area is called.
     */
    private static void merge(CommStyleInfo from, CommStyleInfo to, boolean isReserve)
    {
        int count = to.getAreaDescContainerCount();
        AreaDescContainer srcAreaContainer = null;
        AreaDescContainer areaContainer = null;
        String areaContName = null;
        // 获得每一个元素与用户的配置文件做个一对一合并
        for (int i = 0; i < count; i++)
        {
            areaContainer = to.getAreaDescContainer(i);
            areaContName = areaContainer.getAreaName();
            if (areaContName == null || "".equals(areaContName))
            {
                srcAreaContainer = from.getAreaDescContainer(i);
            }
            else
            {
                srcAreaContainer = from.getAreaDescContainer(areaContName);
            }

            if (null == srcAreaContainer)
            {
                continue;
            }

            merge(srcAreaContainer, areaContainer, isReserve);
        }
    }

    /**
     * Pairs descs by name only. Defaults with no user counterpart keep their content, and
     * user-only descs are not carried into the target.
     */
    private static void merge(AreaDescContainer from, AreaDescContainer to, boolean isReserve)
    {
        // 用于遍历
        DescContainer areaContainer = null;
        String areaContName = null;
        // 配置文中查找的
        DescContainer srcDescContainer = null;
        int count = to.getDescContainerCount();
        for (int i = 0; i < count; i++)
        {
            areaContainer = to.getDescContainer(i);
            areaContName = areaContainer.getDescName();
            // 找用户配置文件
            srcDescContainer = from.getDescContainer(areaContName);
            if (null == srcDescContainer)
            {
                continue;
            }
            merge(srcDescContainer, areaContainer, isReserve);
        }
    }

    /**
     * Recurses into nested descs matched by name first, then settles each para of the target
     * against the source para of the same name.
     */
    private static void merge(DescContainer from, DescContainer to, boolean isResrve)
    {
        //1 先遍历desc
        int count = to.getDescContainerCount();
        for(int i = 0;i<count;i++)
        {
            DescContainer areaContainer = to.getDescContainer(i);
            String areaContName = areaContainer.getDescName();
            DescContainer srcDescContainer = from.getDescContainer(areaContName);
            if (null == srcDescContainer)
            {
                continue;
            }
            merge(srcDescContainer, areaContainer, isResrve);
        }
        
        int parasCount = to.getParasItemCount();
        for (int j = 0; j < parasCount; j++)
        {
            PARA para = to.getParasItem(j);
            String paraName = para.getName();
            PARA srcPara = from.getParasItem(paraName);
            if (null != srcPara)
            {
                // With isResrve true, every para except those of type reserved takes the user
                // value; with it false, only type replaced does. For example, an untyped para
                // takes the user value when isResrve is true, because getType is not reserved, but
                // keeps its default when isResrve is false.
                if (isResrve && false == "reserved".equalsIgnoreCase(para.getType()))
                {
                    para.setValue(srcPara.getValue());
                }
                else
                {
                    if ((false == isResrve) && ("replaced".equalsIgnoreCase(para.getType())))
                    {
                        para.setValue(srcPara.getValue());
                    }
                }
                
            }else
            {
                to.addParasItem(para);
            }
           
        }
    }

    /**
     * True when the usersettings folder, placed under currentPath if one is set, is an existing
     * directory; as a side effect, currentPath may be rewritten to its filtered form.
     */
    public static boolean isSpecifyUserInfo()
    {
        File file = CommonUtil.getAbsoluteFile(getSpecifiedUserStylePath());
        return file.isDirectory() && file.exists();
    }

    /**
     * 获取指定文件位置Usersetting 所在路径
     * 
     * @return 最终路径
     */
    private static String getSpecifiedUserStylePath()
    {
        // A null or empty currentPath gives the relative style/usersettings/ path. Otherwise
        // currentPath is normalised through filterPath and stored back, so later path building in
        // the same run uses the filtered prefix.
        if ((null == currentPath) || (currentPath.length() == 0))
        {
            return USER_SETTING_PATH;
        }
        currentPath = PathManager.getInstance().filterPath(currentPath);
        return currentPath + USER_SETTING_PATH;
    }

    /**
     * 获取默认风格配置路径，设置了当前路径时以其为前缀
     * 
     * @return 最终路径
     */
    private static final String getDefaultStylePath()
    {
        // currentPath is used as stored here; when getSpecifiedUserStylePath has already run, it
        // holds the filtered form.
        if ((null == currentPath) || (currentPath.length() == 0))
        {
            return "style/defaultstyle/" + "conf/";
        }
        return currentPath + "style/defaultstyle/" + "conf/";
    }

    /**
     * Lists the direct subfolders of the usersettings path and passes them to the recursive
     * search; an absent or empty folder ends the call.
     */
    public static void updateSpecified(boolean isReserve)
    {
        String userStylePath = getSpecifiedUserStylePath();
        File file = CommonUtil.getAbsoluteFile(userStylePath);
        File[] paths = file.listFiles(pathFilter);
        if ((null == paths) || (paths.length == 0))
        {
            return;
        }
        // 同步指定路径下的用户配置
        updateSpecified(userStylePath, paths, isReserve);
    }
    
    /**
     * 增量升级
     *  
     *   1 获取用户配置信息，然后获取默认配置，得到desc和paras 没有的就在用户配置中添加
     * 
     *  2 默认配置下标示更新的配置文件，这些被标示的内容都放到指定的路径下
     *  
     *  3 然后在用户下获得 没有升级的文件列表，对应增量配置文件列表，进行删除
     */
    private static void update(File confFile, boolean isReserve)
    {
        // Each subfolder of conf is a module. userDir is the conf folder's canonical path after
        // filterPath. The relative module/file part is appended to userDir, to the default conf
        // path and to the delete folder.
        File[] modulePaths = confFile.listFiles(pathFilter);
        //获取用户文件夹
        String userDir = PATH_MANAGER.filterPath(CommonUtil.getCanonicalizedPath(confFile));
        
        if (null == modulePaths)
        {
            return;
        }
        
        // The deletion lists mirror the conf layout under style/updatedelete/conf/, prefixed by
        // currentPath when one is set.
        String updateDelDir = DELETE_PATH+"conf/";
        if(null != currentPath)
        {
            updateDelDir = currentPath + DELETE_PATH+"conf/";
        }
        
        for (int j = 0; j < modulePaths.length; j++)
        {
            //遍历指定路径描述文件
            File[] xmlFiles = modulePaths[j].listFiles(xmlFilter);
            if (xmlFiles != null)
            {
                //开始合并用户配置
                for (int k = 0; k < xmlFiles.length; k++)
                {
                    // For module mainfrm and file x.xml, all three paths end in mainfrm/x.xml: the
                    // user copy, the default copy and the list of descs to delete.
                    String rawName = modulePaths[j].getName() + '/' + xmlFiles[k].getName();

                    String fromName = userDir + rawName;
                    String toName = getDefaultStylePath() + rawName;
                    String delName = updateDelDir + rawName;
                    LOGGER.error("Start to merge:" + fromName + " and " + toName);
                    update(fromName, toName,delName, isReserve);
                }
            }
        }
    }

    /*
     * 同步指定路径的用户配置 遍历路径尝试获取配置文件并同步,若无法获取则遍历下一层路径
     */
    private static void updateSpecified(String userStylePath, File[] specifiedPath, boolean isReserve)
    {
        // Ends the recursion: File.listFiles returns null for a regular file or for a folder that
        // cannot be read.
        if (null == specifiedPath)
        {
            return;
        }

        File confFile = null;
        String userDir = null;
        for (int i = 0; i < specifiedPath.length; i++)
        {
            // An entry that holds a conf folder is treated as one user's settings and updated. Any
            // other entry is searched one level deeper through all of its children, files
            // included, so user folders nested at any depth are found.
            userDir = PATH_MANAGER.filterPath(CommonUtil.getCanonicalizedPath(specifiedPath[i]));
            confFile = CommonUtil.getAbsoluteFile(userDir + "conf/");
            // 前缀中配置文件存在则直接更新
            if (confFile.exists())
            {
                update(confFile, isReserve);
            }
            // 若不存在则遍历下一层路径
            else
            {
                updateSpecified(userStylePath, CommonUtil.getAbsoluteFile(userDir).listFiles(), isReserve);
            }

        }

    }

    /**
     * The flag is static, so the setting applies to every later update call until it is changed
     * again.
     */
    public static void setSaveUserCfg(boolean isSaveUserCfg)
    {
        isSaveUserNewConfig = isSaveUserCfg;
    }
    
    /**
     * Uses the same per-user loop as merge(String[], boolean), but each named file goes through
     * the update rules, which can also add user-only content.
     */
    public static void update(String[] fileNames, boolean isReserve)
    {
        // 去固定文件夹style/users中找到所有用户
        File file = CommonUtil.getAbsoluteFile("style/users/");
        if (false == file.exists())
            return;

        // 得到用户名及路径名
        File[] paths = file.listFiles(pathFilter);
        if (paths == null || paths.length <= 0)
        {
            return;
        }

        for (int i = 0; i < paths.length; i++)
        {
            // 用户名
            CommStyleManager.getInstance().setUserName(paths[i].getName());
            for (int j = 0; j < fileNames.length; j++)
            {
                update(fileNames[j], isReserve);
            }
        }
    }
    
    /**
     * 默认配置与用户配置一对一合并
     */
    public static void update(String fileName, boolean isReserve)
    {
        // 得到默认配置文件
        CommStyleInfo defaultInfo = CommStyleManager.getInstance()
                .getAbsCommStyleFile("style/defaultstyle/" + fileName);

        // 用户配置
        CommStyleInfo userInfo = CommStyleManager.getInstance().getUserCommonStyleFile(fileName);

        // These paths are never prefixed by currentPath. The default file is read from
        // style/defaultstyle/ plus fileName, and the user file is resolved through the manager's
        // current user.
        if (null == defaultInfo || null == userInfo)
        {
            return;
        }
        update(userInfo, defaultInfo, isReserve);
        defaultInfo.writeStyle(userInfo.getFileName(), false);
    }
    
    /**
     * The usersettings tree, when present, is updated first, and style/users is then processed as
     * well, so both layouts can exist side by side.
     */
    public static void update(boolean isReserve)
    {
        // 判断存储路径是新版本还是以前版本
        if (isSpecifyUserInfo())
        {
            updateSpecified(isReserve);
        }

        // 得到用户配置路径 ，遍历得到用户style/users 文件夹下面的用户名及路径名
        File file = null;
        if (currentPath != null)
        {
            file = CommonUtil.getAbsoluteFile(currentPath + "style/users/");
            LOGGER.error(" current user style path of GUI = " + currentPath + "style/users/");
        }
        else
        {
            file = CommonUtil.getAbsoluteFile("style/users/");
        }
        // A missing users folder marks the run as failed, even when the usersettings pass above
        // has already updated files.
        if (false == file.exists())
        {
            LOGGER.error("The style/users/ File not exists");
            isUpdateSuccess = false;
            return;
        }
        // 得到用户名及路径名
        File[] paths = file.listFiles(pathFilter);
        // A users folder that exists but has no subfolders returns without marking failure.
        if (paths == null || paths.length <= 0)
        {
            return;
        }

        // 遍历下面的 用户名/文件夹
        File confFile = null;
        for (int i = 0; i < paths.length; i++)
        {
            // With currentPath P/ and a user folder u1, this becomes P/style/users/u1/conf/;
            // without a prefix it stays relative.
            String userDir = "style/users/" + paths[i].getName() + "/conf/";
            if (currentPath != null)
            {
                userDir = currentPath + "style/users/" + paths[i].getName() + "/conf/";
            }
            confFile = CommonUtil.getAbsoluteFile(userDir);
            if (false == confFile.exists())
            {
                continue;
            }
            update(confFile, isReserve);
        }
    }
    
    /**
     * A null path keeps whatever currentPath holds, which is null after any earlier updateStyle
     * call. After the update, the tracer is cleaned up and currentPath is cleared, so the next
     * call starts from relative paths. The result is isUpdateSuccess as update(boolean) left it.
     */
    public static boolean updateStyle(boolean isReserve, String path)
    {
        // 判断参数设置
        if (path != null)
        {
            // 参数设置 GUI 当前用户配置的路径
            currentPath = path;
            LOGGER.error(" path args = " + currentPath);
        }
        // 增量升级
        update(isReserve);

        // 升级是否成功
        LOGGER.error("merge result = " + isUpdateSuccess);
        // 清除数据
        DebugTracer.cleanup();
        currentPath = null;
        return isUpdateSuccess;
    }
    
    /**
     * 默认配置与用户配置一对一合并
     * 
     * @param oldFileName 要升级的用户配置文件名
     * @param newFileName 升级后的默认配置文件名
     * @param isReserve 是否保留用户配置文件
     */
    public static void update(String oldFileName, String newFileName, boolean isReserve)
    {
        // 得到用户配置文件
        CommStyleInfo fromInfo = CommStyleManager.getInstance().getAbsCommStyleFile(oldFileName);
        // A user file that cannot be loaded, or that holds no area descs, is logged and skipped;
        // nothing is written.
        if (null == fromInfo || fromInfo.getAreaDescCount() <= 0)
        {
            LOGGER.error("Can't get file from " + oldFileName);
            return;
        }
        // 得到默认配置文件
        CommStyleInfo toInfo = CommStyleManager.getInstance().getAbsCommStyleFile(newFileName);
        if (null == toInfo || toInfo.getAreaDescCount() <= 0)
        {
            LOGGER.error("Can't get file from " + newFileName);
            return;
        }
        update(fromInfo, toInfo, isReserve);
        // As in the merge variants, the updated default content is saved under the user file's
        // name.
        toInfo.writeStyle(fromInfo.getFileName(), false);
    }
    
    /**
     * 默认配置与用户配置一对一合并
     * 
     * @param oldFileName 旧版本的用户配置文件名
     * @param newFileName 升级后的默认配置文件名
     * @param deleteName 需要删除的配置信息组成的文件名
     * @param isReserve 是否保留用户配置文件
     */
    public static void update(String oldFileName, String newFileName, String deleteName, boolean isReserve)
    {
        // 根据文件名获取产品文件
        CommStyleInfo fromStyleInfo = CommStyleManager.getInstance().getAbsCommStyleFile(oldFileName);
        // Uses the same load checks as the three-argument update. The delete step only runs after
        // the merged result has been written.
        if (null == fromStyleInfo || fromStyleInfo.getAreaDescCount() <= 0)
        {
            LOGGER.error("Can't get file from " + oldFileName);
            return;
        }
        // 得到默认配置文件
        CommStyleInfo toStyleInfo = CommStyleManager.getInstance().getAbsCommStyleFile(newFileName);
        if (null == toStyleInfo || toStyleInfo.getAreaDescCount() <= 0)
        {
            LOGGER.error("Can't get file from " + newFileName);
            return;
        }
        // 将产品版本的数据合并到用户文件中
        update(fromStyleInfo, toStyleInfo, isReserve);
        toStyleInfo.writeStyle(fromStyleInfo.getFileName(), false);
        // 开始删除指定文件内的内容
        CommStyleInfo delete = CommStyleManager.getInstance().getAbsCommStyleFile(deleteName);
        // A missing or empty delete list ends the call once the merge is done.
        if (null == delete || delete.getAreaDescCount() <= 0)
        {
            return;
        }
        // The user file is fetched again by its path. The descs flagged in the delete list are
        // removed from that object, which is then written back under its own file name.
        fromStyleInfo = CommStyleManager.getInstance().getAbsCommStyleFile(oldFileName);
        // 是否为空
        if (null != fromStyleInfo)
        {
            deleteDescWithFlag(fromStyleInfo, delete);
            fromStyleInfo.writeStyle(fromStyleInfo.getFileName(), false);
        }    
    }
    
    private static void update(CommStyleInfo oldInfo, CommStyleInfo newInfo, boolean isReserve)
    {
        // Areas are matched as in merge: unnamed areas by index, named ones by name.
        // srcAreaContainer is reset on each pass, so a failed lookup cannot reuse the previous
        // area.
        int count = newInfo.getAreaDescContainerCount();
        AreaDescContainer srcAreaContainer = null;
        AreaDescContainer areaContainer = null;
        String areaContName = null;
        // 获得每一个元素与用户的配置文件做个一对一合并
        for (int i = 0; i < count; i++)
        {
            areaContainer = newInfo.getAreaDescContainer(i);
            areaContName = areaContainer.getAreaName();
            srcAreaContainer = null;
            if (areaContName == null || "".equals(areaContName))
            {
                srcAreaContainer = oldInfo.getAreaDescContainer(i);
            }
            else
            {
                srcAreaContainer = oldInfo.getAreaDescContainer(areaContName);
            }

            if (null == srcAreaContainer)
            {
                continue;
            }

            update(srcAreaContainer, areaContainer, isReserve);
        }

        // This second pass runs only when user config is kept, and appends user areas that have no
        // default counterpart to newInfo. An unnamed user area counts as present whenever newInfo
        // has any area at the same index.
        if (isSaveUserNewConfig)
        {
            // 添加默认配置中没有areaName的配置文件信息
            int oldCount = oldInfo.getAreaDescContainerCount();
            for (int j = 0; j < oldCount; j++)
            {
                AreaDescContainer oldAreaContainer = oldInfo.getAreaDescContainer(j);
                String srcAreaContName = oldAreaContainer.getAreaName();
                AreaDescContainer newAreaContainer = null;
                if (srcAreaContName == null || "".equals(srcAreaContName))
                {
                    newAreaContainer = newInfo.getAreaDescContainer(j);
                }
                else
                {
                    newAreaContainer = newInfo.getAreaDescContainer(srcAreaContName);
                }

                if (newAreaContainer == null)
                {
                    newInfo.addAreaDescContainer(oldAreaContainer);
                }
            }
        }
    }

    /**
     * desc下元素一对一合并
     * 
     * @param oldArea 用户配置文件desc容器
     * @param newArea 默认配置文件desc容器
     * @param isReserve 是否保留用户配置文件
     */
    private static void update(AreaDescContainer oldArea, AreaDescContainer newArea, boolean isReserve)
    {
        if (isSaveUserNewConfig)
        {
            int oldCount = oldArea.getDescContainerCount();
            // User-only descs missing from the defaults are copied whatever the two counts are.
            if (oldCount > 0)
            {
                // 添加默认配置中没有descName的配置文件信息
                for (int i = 0; i < oldCount; i++)
                {
                    DescContainer srcAreaContainer = oldArea.getDescContainer(i);
                    String srcAreaContName = srcAreaContainer.getDescName();
                    DescContainer descContainer = newArea.getDescContainer(srcAreaContName);
                    if (descContainer == null)
                    {
                        newArea.addDescContainer(srcAreaContainer);
                    }
                }
            }
        }
        // The count is read after the copy above, so descs just appended from the user side are
        // also visited by this loop.
        int count = newArea.getDescContainerCount();
        for (int i = 0; i < count; i++)
        {
            DescContainer areaContainer = newArea.getDescContainer(i);
            String areaContName = areaContainer.getDescName();
            // 查找用户配置文件是否有对应项
            DescContainer srcDescContainer = oldArea.getDescContainer(areaContName);
            if (null == srcDescContainer)
            {
                continue;
            }
            update(srcDescContainer, areaContainer, isReserve);
        }
    }

    /**
     * 按删除配置文件中的标示删除用户配置中的desc
     * 
     * @param oldInfo 用户配置文件
     * @param newInfo 删除配置文件
     */
    private static void deleteDescWithFlag(CommStyleInfo oldInfo, CommStyleInfo newInfo)
    {
        // Areas are matched by name only here, with no index fallback, and only first-level descs
        // in each area can be removed.
        int count = newInfo.getAreaDescContainerCount();
        AreaDescContainer srcAreaContainer = null;
        AreaDescContainer areaContainer = null;
        String areaContName = null;
        // 获得每一个元素与用户的配置文件做个一对一合并
        for (int i = 0; i < count; i++)
        {
            areaContainer = newInfo.getAreaDescContainer(i);
            areaContName = areaContainer.getAreaName();
            srcAreaContainer = oldInfo.getAreaDescContainer(areaContName);
            if (null == srcAreaContainer)
            {
                continue;
            }

            deleteDescWithFlag(srcAreaContainer, areaContainer);
        }
    }

    private static void deleteDescWithFlag(AreaDescContainer oldArea, AreaDescContainer newArea)
    {
        // 用于遍历
        DescContainer areaContainer = null;
        String areaContName = null;
        // 配置文中查找的
        DescContainer srcDescContainer = null;
        int count = newArea.getDescContainerCount();
        for (int i = 0; i < count; i++)
        {
            areaContainer = newArea.getDescContainer(i);
            // null的情况下不处理
            if (null == areaContainer)
            {
                continue;
            }
            // A listed desc is applied only when the user area has a desc of the same name and the
            // listed desc's operation para equals delete exactly, case included; null entries and
            // other values leave the user desc in place.
            areaContName = areaContainer.getDescName();
            srcDescContainer = oldArea.getDescContainer(areaContName);
            if (null == srcDescContainer)
            {
                continue;
            }
            // 从desc或para中获取operation配置
            String operation = areaContainer.getParasItemValue(PARAM_OPERATION);
            // 若有删除标示删除
            if (DELETE_OPERATION.equals(operation))
            {

                // 删除指定desc
                boolean container = oldArea.removeDescContainer(srcDescContainer);
                String result = new StringBuffer("Delete ").append(areaContainer.getDescName()).append(". Result is ")
                        .append(container).toString();
                LOGGER.trace(result);
            }
        }
    }

       /**
     * Container下下desc，para元素一对一合并
     * 
     * @param oldCont 用户配置文件desc容器
     * @param newCont 默认配置文件desc容器
     * @param isReserve 是否保留用户配置文件
     */
    private static void update(DescContainer oldCont, DescContainer newCont, boolean isReserve)
    {
        if (isSaveUserNewConfig)
        {
            int oldCount = oldCont.getDescContainerCount();
            // User-only child descs are copied as at area level, whatever the two counts are.
            if (oldCount > 0)
            {
                // 添加默认配置中没有DescName的配置文件信息
                for (int i = 0; i < oldCount; i++)
                {
                    // 如果旧版本配置下有对应的desc
                    DescContainer srcDescContainer = oldCont.getDescContainer(i);
                    String srcAreaContName = srcDescContainer.getDescName();
                    DescContainer descContainer = newCont.getDescContainer(srcAreaContName);
                    if (descContainer == null)
                    {
                        newCont.addDescContainer(srcDescContainer);
                    }
                }
            }
        }

        // As at area level, child descs copied in above are counted and walked here too.
        int count = newCont.getDescContainerCount();
        for (int i = 0; i < count; i++)
        {
            DescContainer areaContainer = newCont.getDescContainer(i);
            String areaContName = areaContainer.getDescName();
            DescContainer srcDescContainer = oldCont.getDescContainer(areaContName);
            if (null == srcDescContainer)
            {
                continue;
            }
            // 递归调用
            update(srcDescContainer, areaContainer, isReserve);
        }

        // Para values follow the same rule as merge. With isReserve true, every para not typed
        // reserved takes the user value; with it false, only paras typed replaced do.
        int parasCount = newCont.getParasItemCount();
        for (int j = 0; j < parasCount; j++)
        {
            // 如果新版本文件中有配置项 则新版本替换旧版本
            PARA para = newCont.getParasItem(j);
            String paraName = para.getName();
            PARA srcPara = oldCont.getParasItem(paraName);
            if (null == srcPara)
            {
                newCont.addParasItem(para);
            }
            else
            {
                if (isReserve && false == "reserved".equalsIgnoreCase(para.getType()))
                {
                    para.setValue(srcPara.getValue());
                }
                else if ((false == isReserve) && ("replaced".equalsIgnoreCase(para.getType())))
                {
                    para.setValue(srcPara.getValue());
                }
            }
        }
        // 用户配置文件添加增量文件上没有的paras配置项
        if (isSaveUserNewConfig)
        {
            // Every user para is then passed to addParasItem on the default container, including
            // those already matched by name above.
            int oldparasCount = oldCont.getParasItemCount();
            for (int j = 0; j < oldparasCount; j++)
            {
                PARA para = oldCont.getParasItem(j);
                newCont.addParasItem(para);
            }
        }
    }
}
