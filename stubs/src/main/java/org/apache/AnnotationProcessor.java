// Stand-in for org.apache.AnnotationProcessor of Tomcat 6 (catalina.jar), which Tomcat 9 no longer has.
// The JSP servlets precompiled by the Tomcat 6 Jasper (org.apache.jsp.pages.*) only look it up in the
// servlet context and keep it in a field; none of its methods is called.
package org.apache;

public interface AnnotationProcessor {
}
