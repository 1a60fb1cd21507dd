/*
 * Builds a role's navigation menu as an array literal of {id, icon, load, text, children} objects,
 * and registers menus that bundles declare in property files. createMenuStructure loads the role's
 * menus, picks the active roots and expands each through the mutually recursive entryNavi and
 * navigate, which find children by scanning the same set with getMenusByParentId.
 * insertBundleMenusAndRoles reads the bundle's menu property files, builds Menu objects with roles
 * and resolved URLs, and saves new ones in one batch. The constructor fills the static header-key
 * list that getRequiredBundleHeaders filters by.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.service;

import com.jalvinix.gridview.common.session.application.sessionmanagement.export.util.LanguageUtil;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Menu;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.Role;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.osgi.framework.Bundle;
import org.springframework.core.io.Resource;
import org.springframework.osgi.io.OsgiBundleResourcePatternResolver;

/**
 * 
 * 功能：菜单相关的服务（生成菜单导航数据、从bundle中读取菜单并保存）
 */
public class MenuService extends BaseServices
{
	/**
	 * 初始化需要读取的bundle头信息键
	 */
	public MenuService() 
	{
		// Assigning the static list here means every new instance replaces it with a list holding
		// only Web-ContextPath.
		this.BUNDLE_HEADER_KEY_ARRAY = new ArrayList<String>();
		this.BUNDLE_HEADER_KEY_ARRAY.add("Web-ContextPath");
	}
	
	/** bundle中菜单文件路径 . */
	private static String bundle_menu = "META-INF/gridview/mainMenu/";

	/** 菜单资源文件名称. */
	private static String menu_name = "menuName";
	private static String BUNDLE_HEADER_KEY = "bundle-header";
	
	
	private static List<String> BUNDLE_HEADER_KEY_ARRAY;

	/**
	 * Gets the required bundle header.
	 * 
	 * @param bundle
	 *            the bundle
	 * 
	 * @return the required bundle header
	 */
	private  Map<String,String> getRequiredBundleHeaders(final Bundle bundle)
	{
		Dictionary<String,String> headers = bundle.getHeaders();		

		Map<String, String> bundleHeader = new HashMap<String, String>();

		Enumeration<String> keys = headers.keys();

		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			// With the list set by the constructor, the result holds at most the Web-ContextPath
			// header.
			if (BUNDLE_HEADER_KEY_ARRAY.contains(key))
			{
				bundleHeader.put(key, headers.get(key));

			}
		}
		return bundleHeader;
	}

	/**
	 * 得到菜单导航数据
	 * 
	 * @param roleId
	 * @return 菜单导航数据
	 */
	@Override
	public String createMenuStructure(String roleId)
	{
		List<String> funcList = new ArrayList<String>();
		Set<Menu> lstMenus = getMenuService().getMenuService().getMenuListByRoleId(roleId);
		List<Menu> lstMenuParents = new ArrayList<Menu>();
		StringBuffer sb = new StringBuffer("[");
		for (Iterator<Menu> it = lstMenus.iterator(); it.hasNext();)
		{
			Menu menu = it.next();
			int status = menu.getStatus().intValue();
			// Because && binds tighter than ||, a menu is skipped when it has a non-blank parent
			// or when its status is -1; only active roots reach the loop below.
			if (null != menu.getMenuParent() && !"".equals(menu.getMenuParent().trim())
					|| status == -1)
			{
				continue;
			}
			lstMenuParents.add(menu);
		}
		for (Iterator<Menu> it = lstMenuParents.iterator(); it.hasNext();)
		{
			Menu menu = it.next();
			// Example: root A with children B (status 0, leaf) and C (status -1, leaf) yields
			// "[{id:'A',...,children:[{id:'B',...},]},]". C is dropped, and a comma trails every
			// object.
			sb.append(entryNavi(menu, lstMenus, 0, funcList));
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 递归调用
	 * 
	 * @param menu
	 * @param mlst
	 * @return 菜单及其子菜单的导航数据
	 */
	private String entryNavi(Menu menu, Set<Menu> mlst, int gvVersion, List<String> menuIds)
	{
		List<Menu> mLsts = getMenusByParentId(menu.getMenuId(), mlst);
		StringBuffer sb = new StringBuffer("");
		// A menu with children is emitted only if at least one descendant leaf produced output;
		// otherwise the whole branch is dropped.
		if (mLsts.size() > 0)
		{
			String str = navigate(menu, mlst, gvVersion, menuIds);
			if (!"".equals(str))
			{
				sb.append("{id:'").append(menu.getMenuId()).append("',icon:'").append(
						menu.getIconCls()).append("',load:'").append(menu.getActionDest().trim())
						.append("',text:'").append(LanguageUtil.getText(menu.getMenuName())).append(
								"',children:[");
				sb.append(str);
				sb.append("]},");
			}

		}
		else
		{
			sb.append(navigate(menu, mlst, gvVersion, menuIds));
		}
		return sb.toString();
	}

	/**
	 * 根据父菜单ID获取子菜单集合
	 * 
	 * @param menuId
	 * @param mlst
	 * @return 子菜单集合
	 */
	private List<Menu> getMenusByParentId(String menuId, Set<Menu> mlst)
	{
		List<Menu> lst = new ArrayList<Menu>();
		Iterator<Menu> it = mlst.iterator();
		while (it.hasNext())
		{
			Menu menu = it.next();
			// Matching is exact string equality without the trim used for roots, so a parent id
			// differing only in whitespace is not matched.
			if (null != menu.getMenuParent() && !"".equals(menu.getMenuParent())
					&& menuId.equals(menu.getMenuParent()))
			{
				lst.add(menu);
			}
		}
		return lst;
	}

	/**
	 * 递归方法
	 * 
	 * @param menu
	 * @param mlst
	 * @return 子菜单的导航数据，无子菜单时为该菜单本身的导航数据
	 */
	private String navigate(Menu menu, Set<Menu> mlst, int gvVersion, List<String> menuIds)
	{

		StringBuffer sb = new StringBuffer("");
		List<Menu> mLsts = getMenusByParentId(menu.getMenuId(), mlst);

		if (mLsts.size() > 0)
		{
			Iterator<Menu> it = mLsts.iterator();
			while (it.hasNext())
			{
				Menu ms = it.next();
				sb.append(entryNavi(ms, mlst, gvVersion, menuIds));
			}
		}
		else
		{
			// A leaf is emitted only when its status is 0; any other status produces an empty
			// string.
			if (mLsts.size() == 0 && 0 == menu.getStatus().intValue())
			{
				sb.append("{id:'").append(menu.getMenuId()).append("',icon:'").append(
						menu.getIconCls()).append("',load:'").append(menu.getActionDest()).append(
						"',text:'").append(LanguageUtil.getText(menu.getMenuName())).append("'},");
			}
		}
		return sb.toString();
	}

	/**
	 * 功能： 读取bundle中的菜单配置文件，将其中定义的菜单及角色保存到数据库中
	 * 
	 * @return 读取到的菜单配置
	 */
	public List<Map> insertBundleMenusAndRoles(Bundle bundle)
	{
		List<Map> ret = new ArrayList<Map>();
		String bundleSymbolicName = bundle.getSymbolicName();
		try
		{
			// 读取配置文件
			OsgiBundleResourcePatternResolver patternResolver = new OsgiBundleResourcePatternResolver(
					bundle);
			
			Resource[] resources = patternResolver.getResources(bundle_menu + "*.properties");

			List<Menu> menusLst = new ArrayList<Menu>();

			for (Resource resource : resources)
			{
				Properties props = new Properties();
				try (InputStream inputStream = resource.getInputStream())
				{
					props.load(inputStream);
				}
				String propValue = props.getProperty(menu_name);

				// Properties.load decodes bytes as ISO-8859-1, so re-encoding with that charset
				// and decoding as UTF-8 recovers UTF-8 text from the file. A file without menuName
				// throws here, and the outer catch ends the bundle before any save.
				propValue = new String(propValue.toString().trim().getBytes("ISO8859-1"), "UTF-8");
				props.setProperty(menu_name, propValue);
				Map<String,String> bundleHeader = getRequiredBundleHeaders(bundle);
				// The header map is stored as a non-string value, so the returned Properties
				// carries it for callers, though getProperty does not see it.
				props.put(BUNDLE_HEADER_KEY, bundleHeader);

				String actionDest = props.getProperty("actionDest");
				String url = "";
				if( null != actionDest && actionDest.length()>0)
				{
					String webContextPath = bundleHeader.get("Web-ContextPath");
					
					// With Web-ContextPath "app", actionDest "/x.do" becomes "/app/x.do" and
					// "x.do" also becomes "/app/x.do"; a missing or empty actionDest leaves url
					// empty.
					int i = actionDest.indexOf("/");
					if(i == 0)
					{
						url = "/" + webContextPath + actionDest;
					}
					else
					{
						url = "/" + webContextPath + "/" + actionDest;
					}
				}
				else if( null != actionDest && 0 == actionDest.length() )
				{
					url = "";
				}
				// menuType 判断该菜单是一级菜单还是下级菜单
				String menuType = props.getProperty("menuType");
				// 获取menuId
				String menuId = props.getProperty("menuID");
				// A main menu is inserted only when no menu with its id exists. An existing one
				// with status -1 is re-enabled in place rather than re-added, and any other status
				// leaves it alone.
				if ("menu_main".equals(menuType))
				{
					Menu menu = getMenuService().getMenuService().getMenuById(menuId);
					
					//如果一级菜单不存在 那么就插入 gvmenu 表中
					if (null == menu)
					{
						Menu m = new Menu();
						m.setMenuId(menuId);
						m.setMenuName(props.getProperty("menuName"));
						// menuNo must be an integer string; a missing or non-numeric value throws,
						// and the outer catch logs it and ends processing of this bundle.
						m.setMenuNo(Integer.valueOf(props.getProperty("menuNo")));
						m.setDefaultPage(props.getProperty("isDefaultPage"));
						m.setIconCls(props.getProperty("iconCls"));
						m.setActionType(props.getProperty("actionType"));
						m.setShortcut(Boolean.parseBoolean(props.getProperty("shortCut")));
						m.setIsDefaultShortCut(Boolean.parseBoolean(props
								.getProperty("defaultShortCut")));
						m.setShortcutSize(props.getProperty("shortCutSize"));
						m.setShortcutIcon(props.getProperty("shortCutIcon"));
						m.setActionDest(url);
						m.setMenuType(menuType);
						m.setStatus(0);
						m.setBundleSymbolicName(bundleSymbolicName);

						String role = props.getProperty("userRole");
						Set<Role> roleLst = new HashSet<Role>();
						if (null != role && role.length() > 0)
						{
							// A non-empty userRole is resolved through getValidRoleList; otherwise
							// the menu gets only the role with code User.
							roleLst = getRoleService().getRoleService().getValidRoleList(role);
						}
						else
						{
							roleLst
									.add(getRoleService().getRoleService().getRoleByRoleCode(
											"User"));
						}
						m.setRoleSet(roleLst);
						menusLst.add(m);
						
					}
					
					else if (-1 == menu.getStatus().intValue() )
					{
						getMenuService().getMenuService().updateMenuStatusById(menu.getMenuId(),0);
					}
				}

				else
				{

					// Submenus are added to the batch without checking whether they already exist,
					// and they carry menuParent from the file.
					Menu m = new Menu();
					m.setMenuId(menuId);
					m.setMenuName(props.getProperty("menuName"));
					m.setMenuNo(Integer.valueOf(props.getProperty("menuNo")));
					m.setMenuParent(props.getProperty("menuParent"));
					m.setDefaultPage(props.getProperty("isDefaultPage"));
					m.setIconCls(props.getProperty("iconCls"));
					m.setActionType(props.getProperty("actionType"));
					m.setShortcut(Boolean.parseBoolean(props.getProperty("shortCut")));
					m.setIsDefaultShortCut(Boolean.parseBoolean(props.getProperty("defaultShortCut")));
					m.setShortcutSize(props.getProperty("shortCutSize"));
					m.setShortcutIcon(props.getProperty("shortCutIcon"));
					m.setActionDest(url);
					m.setMenuType(menuType);
					m.setStatus(0);
					m.setBundleSymbolicName(bundleSymbolicName);
					String role = props.getProperty("userRole");
					Set<Role> roleLst = new HashSet<Role>();
					if (null != role && role.length() > 0)
					{
						roleLst = getRoleService().getRoleService().getValidRoleList(role);
					}
					else
					{
						roleLst.add(getRoleService().getRoleService().getRoleByRoleCode("User"));
					}
					m.setRoleSet(roleLst);
					menusLst.add(m);

				}

				// props holds at least the bundle-header entry by now, so every processed file is
				// added.
				if (!props.isEmpty())
				{
					ret.add(props);
				}
			}
			//将配置文件中定义的菜单 保存到数据库中
			if(null == menusLst || !menusLst.isEmpty())
			{
				getMenuService().getMenuService().addMenusBatch(menusLst);
			}
		}
		catch (IOException ex)
		{
			// Errors are only logged, and ret is returned with the files processed so far.
			logger.error(ex);
		}
		catch(Exception e)
		{
			logger.error(e);
		}
		return ret;
	}

}
