// Stand-in for the platform's authentication web service; this code only looks it up.
package com.jalvinix.gridview.core.secidentify.intf.authentication.export;

public interface AuthenticationI {
}
