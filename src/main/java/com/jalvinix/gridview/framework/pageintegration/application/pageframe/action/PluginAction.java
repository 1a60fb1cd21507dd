package com.jalvinix.gridview.framework.pageintegration.application.pageframe.action;

import com.opensymphony.xwork2.ActionSupport;

/**
 * It will link to some others plugins such as userinfo,resource management，group management,and jobs management view
 * 
 */
@SuppressWarnings("serial")
public class PluginAction extends ActionSupport
{

    private static final long serialVersionUID = 1L;

    public String execute() throws Exception
    {

        return "success";
    }
    
    // for groupSelector
    public String executeGroupSelectorPageTo()
    {
        return "success";
    }
}
