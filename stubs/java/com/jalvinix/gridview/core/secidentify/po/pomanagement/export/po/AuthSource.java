// Stand-in for the platform's authentication source of a user query.
package com.jalvinix.gridview.core.secidentify.po.pomanagement.export.po;

public class AuthSource {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
