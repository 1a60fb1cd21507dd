/*
 * Struts action that decides whether to show the navigation page and serves the current user's
 * quick menu operations. execute returns "success" when the request has an "snp" parameter or the
 * platform configuration item gridview/showNavigatePage/showNavigatePage equals "yes", and "input"
 * otherwise. Each quick menu method builds its own NavigationServiceImpl, takes the user from the
 * current session, and hands its outcome back through the lst or retMap fields, which the
 * framework reads via the getters. Saving and deleting both delete the user's stored rows and save
 * them again, so the order values run 0, 1, 2 and so on without gaps. toIndex copies the menu id,
 * its localized text, closed and load into the session.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.action;

import com.jalvinix.gridview.common.log.application.logprint.export.logger.GLogger;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.intf.Session;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.LanguageUtil;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUser;
import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.SessionUtil;
import com.jalvinix.gridview.common.util.service.commonfunction.export.util.GuidGen;
import com.jalvinix.gridview.core.modulemanagement.intf.manageinterface.export.cm.PlatformConfigurationRWServiceI;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Menu;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.QuickMenu;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.QuickMenuVo;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.export.util.PageframeConfig;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.gloabalvariable.context.PageFrameBundleContext;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.MenuService;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.NavigationServiceI;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.service.NavigationServiceImpl;
import com.jalvinix.gridview.framework.pageintegration.application.pageframe.utils.MainpageLogger;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

/**
 * Navigation page action: shows the navigation page and manages the quick menus of the current user.
 */
@SuppressWarnings("serial")
public class NavigationAction extends ActionSupport
{
    private static final long serialVersionUID = 1L;
    
    /** logger */
    private static GLogger logger = MainpageLogger.getLogger();
    
    /** quick menu list **/
    private List<QuickMenuVo> lst; 
    
    /** quick menu  **/
    private QuickMenu qm;
    
    /**
     * Result of saveQuickMenu and deleteQuickMenu: "result" always holds a Boolean, and "data"
     * holds the saved menu only on a successful save. It stays null until one of those two methods
     * runs.
     */
    Map<String,Object> retMap;
    
    /**
     * Menu id bound from the request and used by toIndex, both as a session attribute and to look
     * up the menu's display name.
     */
    private String id;
    
    private String text;
    
    /**
     * Boxed, so it can be null when the request omits it; toIndex stores it in the session as
     * received.
     */
    private Boolean closed;
    
    private String load;
    
    /**
     * Set only on the "success" paths of execute; the "input" path leaves it null.
     */
    private String navigationText=null;
    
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
        // Only presence is tested, so even an empty "snp" value skips the configuration lookup and
        // shows the page.
        if(ServletActionContext.getRequest().getParameter("snp")!=null){
            navigationText = PageframeConfig.getConfig("LOGO_TEXT_NAVIGATION");
            pageTitle = PageframeConfig.getConfig("PAGE_TITLE");
            logger.debug("navigationText: "+navigationText);
            // Null and empty both fall back to "Gridview", so the page always has text to show.
            if(navigationText == null || "".equals(navigationText)){
                //For compatible with old version.
                navigationText = "Gridview";
            }
            if(pageTitle==null || "".equals(pageTitle)) {
                //For compatible with old version.
                pageTitle = "Gridview";
            }
            return "success";
        }else{
            // This returns null when the service lookup or read throws. The test below needs
            // exactly "yes", so null, "YES" or "no" all give "input".
            String showNavigationPage=getshowNavigationPage("gridview", "showNavigatePage", "showNavigatePage");
            logger.debug("showNavigationPage: "+showNavigationPage);
            if(showNavigationPage!=null && "yes".equals(showNavigationPage)){
                navigationText = PageframeConfig.getConfig("LOGO_TEXT_NAVIGATION");
                pageTitle = PageframeConfig.getConfig("PAGE_TITLE");
                logger.debug("navigationText: "+navigationText);
                if(navigationText == null || "".equals(navigationText)){
                    //For compatible with old version.
                    navigationText = "Gridview";
                }
                if(pageTitle==null || "".equals(pageTitle)) {
                    //For compatible with old version.
                    pageTitle = "Gridview";
                }
                return "success";
            }else{
                return "input";
            }
        }
    } 
    /**
     * Query the quick menu by the current user.
     * @return
     * @throws Exception 
     */
    public String queryQuickMenuList() throws Exception{
        NavigationServiceI service=new NavigationServiceImpl();
        SessionUser user=SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
        logger.debug("begin queryQuickMenuList: "+System.currentTimeMillis());
        // The user's own saved list is tried first; role defaults below are used only when it is
        // null or empty.
        lst=service.queryQuickMenuList(user.getId());
        logger.debug("end queryQuickMenuList: "+System.currentTimeMillis());
        logger.debug("queryQuickMenuList result: "+lst);
        // Seeds the user's own rows from the role defaults, so later calls find them at the query
        // above and do not seed again. Three role defaults, for example, are saved with new GUIDs
        // and orders 0, 1 and 2. lst keeps the role default objects rather than reloading the
        // saved rows.
        if(lst==null || lst.size()==0){
            lst=service.queryDefaultQuickMenuListByRole(user.getRoleId());
            logger.debug("queryDefaultQuickMenuListByRole.size: "+(lst==null?0:lst.size()));
            if(lst!=null && lst.size()!=0){
                List<QuickMenu> lstpo=new ArrayList<QuickMenu>();
                int i=0;
                for(QuickMenuVo quickMenuVo:lst){
                    QuickMenu q=new QuickMenu();
                    q.setId(GuidGen.getGUID());
                    q.setMenuId(quickMenuVo.getMenuId());
                    q.setUserId(user.getId());
                    q.setOrder(i);
                    lstpo.add(q);
                    i++;
                }
                if(lstpo.size()!=0){
                    service.saveQuickMenuByQuickMenuPo(lstpo);
                }
            }
        }
        // getQuickMenuByKey hands back its argument unchanged, so lst is exactly what the service
        // returned.
        lst=getQuickMenuByKey(lst);
        return SUCCESS;
    }
    
    /**
     * Query the uninstall  quick menu by the current user.
     * @return
     * @throws Exception 
     */
    public String queryUninstallQuickMenuList() throws Exception{
        NavigationServiceI service=new NavigationServiceImpl();
        SessionUser user=SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
        // Both the role id and the user id go to the service; the result is exposed through lst
        // unchanged.
        lst=service.queryNoSetQuickMenuList(user.getRoleId(),user.getId());
        lst=getQuickMenuByKey(lst);
        return SUCCESS;
    }
    
    /**
     * Identity: returns the list it is given, including null.
     */
    private List<QuickMenuVo> getQuickMenuByKey(List<QuickMenuVo> lst){
        return lst;
    }
    
    /**
     * save quick menu
     * @return
     * @throws Exception
     */
    public String saveQuickMenu() throws Exception{
        NavigationServiceI service=new NavigationServiceImpl();
        SessionUser user=SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
        List<QuickMenuVo> lstvo=service.queryQuickMenuList(user.getId());
        retMap=new HashMap<String,Object>();
        // When no quick menu was bound from the request, this answers false before anything is
        // deleted.
        if(qm==null){
            retMap.put("result", false);
            return "success";
        }
        
        // s is the number of rows the user had; a null list counts as 0.
        int s=0;
        if(lstvo!=null){
            s=lstvo.size();
        }
        logger.debug("[s]: "+s);
        // Deletes all of the user's rows at once. When the deleted count differs from s, it
        // returns false without saving anything again.
        int j=service.deleteQuickMenuByVo(lstvo);
        logger.debug("[j]: "+j);
        
        if(j!=s){
            retMap.put("result", false);
            return "success";
        }
        
        // The old rows are saved again with their own ids and orders 0 to s-1, and the new menu
        // follows at order s. With two existing rows, for example, they get 0 and 1, the new one
        // gets 2, and k must be 3.
        List<QuickMenu> lstpo=new ArrayList<QuickMenu>();
        int i=0;
        if(lstvo!=null){
            for(QuickMenuVo quickMenuVo:lstvo){
                QuickMenu q=new QuickMenu();
                q.setId(quickMenuVo.getId());
                q.setMenuId(quickMenuVo.getMenuId());
                q.setOrder(i);
                q.setUserId(user.getId());
                lstpo.add(q);
                i++;
            }
        }
        
        // Any id and user id sent with the request are replaced, so the new row always gets a
        // fresh GUID and belongs to the current user.
        qm.setId(GuidGen.getGUID());
        qm.setOrder(i);
        qm.setUserId(user.getId());
        lstpo.add(qm);
        int k=service.saveQuickMenuByQuickMenuPo(lstpo);
        logger.debug("[k]: "+k);
        // Success needs every old row plus the new one saved; "data" then returns the menu with
        // its assigned id and order.
        if(k==s+1){
            retMap.put("result", true);
            retMap.put("data", qm);
        }else{
            retMap.put("result", false);
        }

        return "success";
    }
    
    
    /**
     * delete quickmenu
     * @return
     * @throws Exception
     */
    public String deleteQuickMenu() throws Exception{
        logger.debug("[qm]: "+qm);
        retMap=new HashMap<String,Object>();
        NavigationServiceI service=new NavigationServiceImpl();
        SessionUser user=SessionUtil.getSessionManagerInstance().getCurrentSessionUser();
        
        // The menu id must match one of the current user's own rows. Otherwise nothing is deleted,
        // result stays 0 and the answer is false.
        List<QuickMenuVo> lstowned=service.queryQuickMenuList(user.getId());
        boolean owned=false;
        if(qm!=null && qm.getId()!=null && lstowned!=null){
            for(QuickMenuVo ownedVo:lstowned){
                if(qm.getId().equals(ownedVo.getId())){
                    owned=true;
                    break;
                }
            }
        }
        int result=0;
        if(owned){
            // The user id is forced to the session user before deleting, whatever the request
            // carried.
            qm.setUserId(user.getId());
            result=service.deleteQuickMenuByQuickMenuPo(qm);
        }
        // Success means exactly one row was deleted.
        if(result==1){
            retMap.put("result", true);
            // The remaining rows are reloaded, deleted and saved again so their orders close the
            // gap; for example, after deleting order 1 from 0, 1 and 2, the rows left get 0 and 1.
            // The counts returned by these calls are not checked, and "result" is already true.
            List<QuickMenuVo> lstvo=service.queryQuickMenuList(user.getId());
            service.deleteQuickMenuByVo(lstvo);
            List<QuickMenu> lstpo=new ArrayList<QuickMenu>();
            int i=0;
            for(QuickMenuVo quickMenuVo:lstvo){
                QuickMenu q=new QuickMenu();
                q.setId(quickMenuVo.getId());
                q.setMenuId(quickMenuVo.getMenuId());
                q.setOrder(i);
                q.setUserId(user.getId());
                lstpo.add(q);
                i++;
            }
            
            service.saveQuickMenuByQuickMenuPo(lstpo);
        }else{
            retMap.put("result", false);
        }
        
        
        return "success";
    }
    
    /**
     * change quick menu order
     * @return
     */
    public String changeQuickMenuOrder(){
        
        return "success";
    }
    
    public String toIndex() throws Exception{
        // Stores page state in the session for the next view to read.
        Session s=SessionUtil.getSessionManagerInstance().getSession();
        s.setAttribute("id", id);
        Menu menu=MenuService.getMenuService().getMenuService().getMenuById(id);
        // Text is the menu name passed through LanguageUtil, or an empty string when no id was
        // sent.
        s.setAttribute("text", (id==null)?"":LanguageUtil.getText(menu.getMenuName()));
        s.setAttribute("closed", closed);
        s.setAttribute("load", load);
        return "success";
    }
    
    /**
     * Read configuration from configure-store via platform configuration service.
     * @param subsystemName -- configuration of which subsystem.
     * @param configId -- the id of the configuration in subsystem.
     * @param itemId -- the id of the item.
     * @return
     *         The item value.
     */
    private String getshowNavigationPage(String subsystemName, String configId, String itemId) {
        // Reads any subsystem, config and item named by its arguments; every exception is logged
        // and the method returns null.
        PlatformConfigurationRWServiceI pcrwService = null;
        String actualConfigItemValue = null;
        try {
            pcrwService = (PlatformConfigurationRWServiceI) PageFrameBundleContext.getInstance(null, logger).getOsgiService(PlatformConfigurationRWServiceI.class);
            actualConfigItemValue = pcrwService.readConfiguration(subsystemName, configId, itemId, logger);
        } catch (Exception e) {
        	logger.logException(e);
        }

        return actualConfigItemValue;
    }
    
    public List<QuickMenuVo> getLst() {
        return lst;
    }
    public void setLst(List<QuickMenuVo> lst) {
        this.lst = lst;
    }
    public QuickMenu getQm() {
        return qm;
    }
    public void setQm(QuickMenu qm) {
        this.qm = qm;
    }
    public Map<String, Object> getRetMap() {
        return retMap;
    }
    public void setRetMap(Map<String, Object> retMap) {
        this.retMap = retMap;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public Boolean getClosed() {
        return closed;
    }
    public void setClosed(Boolean closed) {
        this.closed = closed;
    }
    public String getLoad() {
        return load;
    }
    public void setLoad(String load) {
        this.load = load;
    }
    public String getNavigationText() {
        return navigationText;
    }
    public void setNavigationText(String navigationText) {
        this.navigationText = navigationText;
    }

    public String getPageTitle() {
        return pageTitle;
    }
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
    
    
}
