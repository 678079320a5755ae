/*
 * Handles GET requests in two ways. For the three error-page URIs it loads messages.properties
 * from the classpath, sets errorTitle and errorMsg request attributes from the keys for that
 * status code, and forwards to /error.jsp. For any other URI it reads the module list from
 * ./etc/modules.xml through ModulesFactory, notes which of the names Center, Agent and Slave
 * appear, and redirects to the page of one of them. Center has the highest priority, then Agent,
 * then Slave.
 */
package com.alroza.ppbe.webui.model;

import com.alroza.ppbe.core.xml.modules.Modules;
import com.alroza.ppbe.core.xml.modules.ModulesFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Redirects to the page of the configured module, or shows the error pages.
 */
public class ModuleSelector extends HttpServlet {
	private static final long serialVersionUID = 4640811319255753808L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String requestURI = req.getRequestURI();
		
		// getRequestURI includes any context path, so these exact comparisons match only when the
		// servlet is deployed at the root context.
		if (requestURI.equals("/400.html") || requestURI.equals("/404.html") || requestURI.equals("/500.html"))  {
			Properties msgProp = new Properties();
			// try-with-resources closes the stream once the properties are loaded. A key missing
			// from the file makes the matching attribute null.
			try (InputStream msgStream = getClass().getClassLoader().getResourceAsStream("messages.properties")) {
				msgProp.load(msgStream);
			}
			if(requestURI.equals("/400.html")){
				req.setAttribute("errorTitle", msgProp.get("error.title.400"));
				req.setAttribute("errorMsg", msgProp.get("error.msg.400"));
			} else if(requestURI.equals("/404.html")){
				req.setAttribute("errorTitle", msgProp.get("error.title.404"));
				req.setAttribute("errorMsg", msgProp.get("error.msg.404"));
			} else if(requestURI.equals("/500.html")){
				req.setAttribute("errorTitle", msgProp.get("error.title.500"));
				req.setAttribute("errorMsg", msgProp.get("error.msg.500"));
			}
			req.getRequestDispatcher("/error.jsp").forward(req, resp);
			// Returning here keeps error requests out of the module lookup below.
			return;
		}
		
		String agent = new String("Agent");
		String slave = new String("Slave");
		String center = new String("Center");
		String agentURL = new String("/agent");
		String slaveURL = new String("/slave");
		String centerURL = new String("/center");
		boolean hasCenter = false;
		boolean hasSlave = false;
		boolean hasAgent = false;
		
		// The relative path resolves against the process's working directory, not the web
		// application's directory.
		Modules modulesxml = ModulesFactory.getInstance().factory(new File("./etc/modules.xml"));
		// Check which modules are configured
		for (com.alroza.ppbe.core.xml.modules.Module m: (List<com.alroza.ppbe.core.xml.modules.Module>) (List) modulesxml.getModule()) {
			// Names are matched exactly and case-sensitively. Entries with other names leave all
			// three flags unchanged.
			if(m.getName().equals(center)) {
				hasCenter = true;
			} else if(m.getName().equals(agent)) {
				hasAgent = true;
			} else if(m.getName().equals(slave)) {
				hasSlave = true;
			}
		}
		
		// For example, if both Agent and Slave are configured, the redirect goes to /agent. If
		// none of the three names matched, no redirect is sent and the response is left untouched.
		if(hasCenter){
			resp.sendRedirect(centerURL);
		}else if(hasAgent){
			resp.sendRedirect(agentURL);
		}else if(hasSlave){
			resp.sendRedirect(slaveURL);
		}
	}
}
