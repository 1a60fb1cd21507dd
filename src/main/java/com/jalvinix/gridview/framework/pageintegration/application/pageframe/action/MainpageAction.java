package com.jalvinix.gridview.framework.pageintegration.application.pageframe.action;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUser;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUtil;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.ThreadUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.config.GridviewConfigUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.file.FileUtil;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.cm.PlatformConfigurationRWServiceI;
import com.jalvinix.gridview.core.sysmanagement.intf.sysinfomanagement.export.SysInfoManagementI;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util.PageframeConfig;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.MenuService;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.WebserviceUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * account mainpage action - main class<br>
 *  -- function: Mainpage initialization. call service as below:
 * <ul>
 *  <li> service : initialize menu page structure</li>
 * </ul>
 *  -- operation:
 * <ul>
 *  <li>1.initialize menu page structure : initial all fixed menu on mainpage</li>
 * <ul>
 */
@SuppressWarnings("serial")
public class MainpageAction extends ActionSupport
{

    /** serialVersionUID */
    private static final long serialVersionUID = 7692892217371567542L;
    
    private static final String CUSTOM_LOGO_PATH = "pageintegration/logo/";
    
    private static final String RABBITMQ_NAME = "rabbitmq.properties";
    
    private static final String IS_ENABLE = "isEnable";

    /** logger */
    private static GLogger logger = MainpageLogger.getLogger();

    /* Flag if web resources for custom images in navigation area have been copied. */
    private static boolean blCopyCustomWebResource = false;

    /*
     * When type submit stipulates to jump to which panel value is:pageintegration_heavyResourcesPanel,pageintegration_portalCenterPanel,
     * pageintegration_userInfo,pageintegration_resourceSmanagment
     */
    private String strNavigateFlag;

    /* Store configuration information and display for web page on mainpage . */
    private Map<String, String> mapElementInfo = new HashMap<String, String>();

    /* User name of current login user . */
    private String strUserName = null;

    /* Password of current login user . */
    private String strPassword = null;
    
    /* Role name of current login role . */
    private String strUserRole = null;
    
    private String menus="[]";
    
    private String logoImgSrc;
    
    private String systemVersion;
    
    private String systemVersionType;
    
    private String passwordStrength;
    
    /* page title*/
    private String pageTitle;
    
    /**
     * default execute
     * 
     * @return String
     * @throws Exception
     */
    public String execute() throws Exception
    {
        logger.debug("MainpageAction start");
        long t1=System.currentTimeMillis();
        //load system logo path
        String pageFrameLogoImg = PageframeConfig.getConfig("LOGO_IMG_PAGEFRAME");
        try {
            //load page title from properties file
            pageTitle = PageframeConfig.getConfig("PAGE_TITLE");
        } catch (Exception e) {
            logger.logException(e);
        }
        
        if(pageTitle==null || "".equals(pageTitle)) {
            //For compatible with old version.
            pageTitle = "Gridview";
        }
        
        //the complete path for logo
        String logoImgPath = queryLogoPath()+pageFrameLogoImg;
        File logoFile = new File(logoImgPath);
        if(pageFrameLogoImg!=null && !"".equals(pageFrameLogoImg) && logoFile.exists()) {
            //if logo file did not exist, show default logo, if not show the file(showing iamge wil call another canister)
            logoImgSrc = "/pageframe/main/showLogoIcon.action";
        } else {
            logoImgSrc = "/pageframe/images/login-logo.png";
        }
        
        MenuService menuService = new MenuService();
        SessionUser sessionUser = SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
        logger.debug("testlocal:"+sessionUser.getLocal());
        ServletActionContext.getRequest().setAttribute("portal", sessionUser.getLocal());
        logger.debug("testlocal:"+ServletActionContext.getRequest().getAttribute("portal"));
        HttpServletRequest request = ThreadUtil.getCurrentRequest();
        String locale = request.getLocale().getLanguage();
        ServletActionContext.getRequest().setAttribute("locale", locale);
        setStrUserName(sessionUser.getUserName());//get current user name for mainpage
        String createMenus = menuService.createMenuStructure(sessionUser.getRoleId());//create the main menu tree
        logger.debug("menuStr: "+createMenus);
        if(createMenus.length()>0){
            setMenus(createMenus);//set the menu tree to action
        }
        
        long t2=System.currentTimeMillis();
        logger.debug("MainpageAction end");
        logger.debug("query menus use: "+(t2-t1));
        
        querySystemMessage();
        return "success";
    }
    
    public String execute_queryMsgSendConfig(){
        
        SysInfoManagementI sysinfoService = WebserviceUtil.getSysinfoService();
        mapElementInfo.put("rabbitmqHost", sysinfoService.readConfig(RABBITMQ_NAME, "rabbitmq.host"));
        mapElementInfo.put("rabbitmqPort", sysinfoService.readConfig(RABBITMQ_NAME, "rabbitmq.port"));
        mapElementInfo.put("rabbitmqUserName", sysinfoService.readConfig(RABBITMQ_NAME, "rabbitmq.username"));
        mapElementInfo.put("rabbitmqPassword", sysinfoService.readConfig(RABBITMQ_NAME, "rabbitmq.password"));
        mapElementInfo.put("rabbitmqVirtualHost", sysinfoService.readConfig(RABBITMQ_NAME, "rabbitmq.virtualhost"));
        mapElementInfo.put("rabbitmqExchangeName", sysinfoService.readConfig(RABBITMQ_NAME, "rabbitmq.exchange.name"));
        mapElementInfo.put("rabbitmqExchangeType", sysinfoService.readConfig(RABBITMQ_NAME, "rabbitmq.exchange.type"));
        mapElementInfo.put("rabbitmqIsEnable", sysinfoService.readConfig(RABBITMQ_NAME, IS_ENABLE));
        return "success";
    }
    
    /**
     * get system version
     */
    private void querySystemMessage(){
        PlatformConfigurationRWServiceI pcrwService=null;
        try {
            pcrwService = (PlatformConfigurationRWServiceI) PageFrameBundleContext.getInstance(null, logger).getOsgiService(PlatformConfigurationRWServiceI.class);
            systemVersion = pcrwService.readConfiguration("pageintegration", "systemVersion", "systemVersion", logger);
            passwordStrength = pcrwService.readConfiguration("gridview", "passwordStrength", "passwordStrength", logger);
            if(passwordStrength == null || "".equals(passwordStrength)){
            	passwordStrength = "low";
            }
            systemVersionType = pcrwService.readConfiguration("pageintegration", "systemVersionType", "systemVersionType", logger);
        } catch (Exception e) {
        	logger.logException(e);
    	}
    }

    /**
     * Prepare web resources copy for custom icon if need.
     * 
     * @return boolean
     *         The result of preparing handle; always {@code true}.
     */
    private boolean prepareCustomWebResource()
    {
        boolean blRet = true;

        // If web resources for custom icon have been copied once, then just ignore this change.
        if (blCopyCustomWebResource)
        {
            return blRet;
        }

        // Calculate its custom base directory path.
        String strCustomBaseDir = GridviewConfigUtil.queryConfigurationStoreDir() + File.separator
                + "pageintegration" + File.separator + "custom" + File.separator + "mainpage";
        String strNavigateDirRelativePath = "resources" + File.separator + "images" + File.separator
                + "mainpage";

        // Prepare the directories in custom dir.
        File fileCustomBaseDir = new File(strCustomBaseDir);
        if (!fileCustomBaseDir.exists())
        {
            fileCustomBaseDir.mkdirs();
        }
        File fileCustomNavigateDir = new File(strCustomBaseDir + File.separator + strNavigateDirRelativePath);
        if (!fileCustomNavigateDir.exists())
        {
            fileCustomNavigateDir.mkdirs();
        }

        // If there's file in navigate directory, it shall be custom icon. So copy these files into web dir.
        File[] fileSubFileArray = fileCustomNavigateDir.listFiles();
        if (fileSubFileArray == null || fileSubFileArray.length == 0)
        {
            blCopyCustomWebResource = true;

            return blRet;
        }

        // Get web dir path which is ready for file copy operation.
        String strWebappRealPath = ServletActionContext.getServletContext().getRealPath("/");
        logger.debug(" 00 ------- strWebappRealPath is : " + strWebappRealPath);
        for (int i = 0; i < fileSubFileArray.length; i++)
        {
            File fileSubFile = fileSubFileArray[i];
            String strSubFileName = fileSubFile.getName();
            logger.debug(" -- " + i + " -- sub file to copy is : " + strSubFileName);
            String strSourceFile = strCustomBaseDir + File.separator + strNavigateDirRelativePath + File.separator
                    + strSubFileName;
            String strDestFile = strWebappRealPath + File.separator + strNavigateDirRelativePath + File.separator
                    + strSubFileName;

            try
            {
                FileUtil.copyFile(strSourceFile, strDestFile);
            } catch (Exception e)
            {
                logger.logException(e);   
            }
        }

        blCopyCustomWebResource = true;

         return blRet;
    }
    
    public void execute_showIcon(){
        //Load file  
        HttpServletResponse response = ServletActionContext.getResponse();  
        OutputStream toClient = null;  
        FileInputStream is=null;
        try  
        {   
            String pageFrameLogoImg = PageframeConfig.getConfig("LOGO_IMG_PAGEFRAME");
            String logoImgPath = queryLogoPath()+pageFrameLogoImg;
            toClient = response.getOutputStream();  
            response.setContentType("image/*");  
            is = new FileInputStream(logoImgPath);
            
            int i =is.available(); // 得到文件大小  
            byte data[] = new byte[i];  
            is.read(data); // 读数据  
            is.close();  
            toClient.write(data);
            toClient.close();  
        }  
        catch (IOException e)  
        { 
            logger.logException(e);
        } 
    }
    
    private String queryLogoPath(){
        String path = GridviewConfigUtil.queryConfigurationStoreDir()+File.separator+CUSTOM_LOGO_PATH;
        File f = new File(path);
        if(!f.exists()){
            f.mkdirs();
        }
        return path;
    }
    
    /**
     * @return the strNavigateFlag
     */
    public String getStrNavigateFlag()
    {
        return strNavigateFlag;
    }

    /**
     * @param strNavigateFlag the strNavigateFlag to set
     */
    public void setStrNavigateFlag(String strNavigateFlag)
    {
        this.strNavigateFlag = strNavigateFlag;
    }

    /**
     * @return the mapElementInfo
     */
    public Map<String, String> getMapElementInfo()
    {
        return mapElementInfo;
    }

    /**
     * @param mapElementInfo the mapElementInfo to set
     */
    public void setMapElementInfo(Map<String, String> mapElementInfo)
    {
        this.mapElementInfo = mapElementInfo;
    }

    /**
     * @return the strUserName
     */
    public String getStrUserName()
    {
        return strUserName;
    }

    /**
     * @param strUserName the strUserName to set
     */
    public void setStrUserName(String strUserName)
    {
        this.strUserName = strUserName;
    }

    /**
     * @return the userRole
     */
    public String getStrUserRole()
    {
        return strUserRole;
    }

    /**
     * @param strUserRole the userRole to set
     */
    public void setStrUserRole(String strUserRole)
    {
        this.strUserRole = strUserRole;
    }

    /**
     * @return the blCopyCustomWebResource
     */
    public static boolean isBlCopyCustomWebResource()
    {
        return blCopyCustomWebResource;
    }

    /**
     * @param blCopyCustomWebResource the blCopyCustomWebResource to set
     */
    public static void setBlCopyCustomWebResource(boolean blCopyCustomWebResource)
    {
        MainpageAction.blCopyCustomWebResource = blCopyCustomWebResource;
    }

    public String getMenus() {
        return menus;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }

    public String getLogoImgSrc() {
        return logoImgSrc;
    }

    public void setLogoImgSrc(String logoImgSrc) {
        this.logoImgSrc = logoImgSrc;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
    
    public String getPasswordStrength() {
        return passwordStrength;
    }

    public void setPasswordStrength(String passwordStrength) {
        this.passwordStrength = passwordStrength;
    }

    public String getSystemVersionType() {
        return systemVersionType;
    }

    public void setSystemVersionType(String systemVersionType) {
        this.systemVersionType = systemVersionType;
    }
}
