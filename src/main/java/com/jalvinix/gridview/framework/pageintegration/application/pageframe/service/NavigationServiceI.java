/*
 * Declares quick-link menu operations: queries for a user's saved links, a role's default links
 * and the links not yet set, plus batch save and delete of user entries. What the int results mean
 * is left to implementations.
 */
package com.jalvinix.gridview.framework.pageintegration.application.pageframe.service;

import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.QuickMenu;
import com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po.QuickMenuVo;

import java.util.List;

public interface NavigationServiceI
{

	//根据userId获取该用户保存的快速连接菜单
	List<QuickMenuVo> queryQuickMenuList(String userId);
	
	//根据用户的角色获取快速连接的默认项(需要判断该角色是否具有有效的默认项)
	List<QuickMenuVo> queryDefaultQuickMenuListByRole(String roleId);
	
	//根据当前角色获取当前没有被设置成快速连接菜单的项(包含当前角色有操作权限的及当前用户已经保存的快速连接菜单)
	List<QuickMenuVo> queryNoSetQuickMenuList(String roleId,String userId); 
	
	//用户取消某个快速连接菜单
	int deleteQuickMenuByVo(List<QuickMenuVo> quickMenuVoList);
	
	//用户收藏某个快速连接菜单
	int saveQuickMenuByQuickMenuPo(List<QuickMenu> quickMenuList);
	
	//删除用户的快速连接菜单项
	int deleteQuickMenuByQuickMenuPo(QuickMenu quickMenu);
}
