/*
 * Reads the password of the request's user principal by reflectively calling a public no-argument
 * getPassword method. It returns null when there is no principal or no such method, or when the
 * call fails.
 */
package telnovan.es.servlet.adminconsole.action;

import java.lang.reflect.Method;
import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

class ActionUtil {

    static String principalPassword(HttpServletRequest request) {
        Principal principal = request.getUserPrincipal();
        try {
            Class principalClass = principal.getClass();
            Method method =
                    principalClass.getMethod("getPassword",null);
            return(String)method.invoke(principal,null);
        } catch (Exception ex) {
            return null;
        }
    }

}
