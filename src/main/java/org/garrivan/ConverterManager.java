/*
 * Caches one ResourceBundle per type name and uses reflection to run a conversion method picked by
 * its name, whose loader methods hand the file name to XMLFilter. getConverterForType loads the
 * "<type>Converter" bundle for the default locale on first request and stores it in the shared map
 * for later calls. convert looks up a method declared by the runtime class that takes one String
 * and returns its Node result, or prints the stack trace and returns null when lookup, invocation
 * or the cast fails.
 */
package org.garrivan;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import org.w3c.dom.Node;

public class ConverterManager {

 public static ConverterManager defaultConverterManager=new ConverterManager() ;

    public HashMap converters=new HashMap();

    public java.util.ResourceBundle getConverterForType(String in_type) {
        ResourceBundle lc_converter=(ResourceBundle)converters.get(in_type) ;
        if(lc_converter==null) {
            // Example: type "HTML" loads bundle "HTMLConverter"; a missing bundle throws and
            // nothing is cached.
            lc_converter=ResourceBundle.getBundle(in_type+"Converter",Locale.getDefault()) ;
            converters.put(in_type,lc_converter) ;
        }
        return lc_converter ;
    }

    public Node convert(String in_methodName,String in_fileName) {
    // Find the java method, e.g.  public org.w3c.dom.Node loadHTMLDocument(java.lang.String in_fileName) ;
        try {
            Method       lc_method=getClass().getDeclaredMethod(in_methodName,new Class[] { String.class }) ;
            return (Node)lc_method.invoke(this,new Object[] {in_fileName}) ;
            }
        catch(Throwable lc_exception) {
            lc_exception.printStackTrace() ;
            return null ;
            }
    }

    public Node loadHTMLDocument(String in_htmlFileName) {
        return XMLFilter.loadHTMLDocument(in_htmlFileName) ;
    }
 
    public Node loadRSSDocument(String in_htmlFileName) {
        return XMLFilter.loadRSSDocument(in_htmlFileName) ;
    }
 
}
