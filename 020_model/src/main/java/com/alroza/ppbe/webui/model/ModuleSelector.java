/*
 * Serves GET requests either by rendering an error page or by redirecting to the area that matches
 * the configured modules. The four error URIs load titles and messages from the classpath
 * properties file, store them as request attributes and forward to /error.jsp. Any other URI
 * parses modules.xml, the file ModulePool also reads, and redirects by the module names found
 * there. If none of Agent, Client or Center is listed, no redirect is sent.
 */
package com.alroza.ppbe.webui.model;

import com.alroza.ppbe.core.xml.modules.Modules;
import com.alroza.ppbe.core.xml.modules.ModulesFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ModuleSelector extends HttpServlet
{
	private static final long serialVersionUID = 4640811319255753808L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException
	{
		String url = req.getRequestURI();
		// The request URI excludes the query string, so only these four exact paths take the error
		// branch.
		if (url.equals("/400.html") || url.equals("/403.html") ||
				url.equals("/404.html") || url.equals("/500.html")) {
			Properties messageBundle = new Properties();
			// Try-with-resources closes the classpath stream once the properties are loaded.
			try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("messages.properties")) {
				messageBundle.load(in);
			}

			String errorTitle = "";
			String errorMsg = "";

			if (url.equals("/400.html")) {
				errorTitle = (String) messageBundle.get("error.title.400");
				errorMsg = (String) messageBundle.get("error.msg.400");
			} else if (url.equals("/403.html")) {
				errorTitle = (String) messageBundle.get("error.title.403");
				errorMsg = (String) messageBundle.get("error.msg.403");
			} else if (url.equals("/404.html")) {
				errorTitle = (String) messageBundle.get("error.title.404");
				errorMsg = (String) messageBundle.get("error.msg.404");
			} else if (url.equals("/500.html")) {
				errorTitle = (String) messageBundle.get("error.title.500");
				errorMsg = (String) messageBundle.get("error.msg.500");
			}

			req.setAttribute("errorTitle", errorTitle);
			req.setAttribute("errorMsg", errorMsg);
			
			RequestDispatcher rd = req.getRequestDispatcher("/error.jsp");
			rd.forward(req, res);
		} else {
			final String agent = "Agent";
			final String client = "Client";
			final String center = "Center";

			final String agent_redirect = "/agent";
			final String client_redirect = "/client";
			final String center_redirect = "/center";

			// The path is built from ModulePool's package-private constants, so both classes
			// follow any change to them; the file is parsed again on every request.
			Modules modules = ModulesFactory.getInstance().factory(new File(ModulePool.persistDirectory+ModulePool.persistFilename));
			boolean hasCenter = false;
			boolean hasClient = false;
			boolean hasAgent = false;
			for (com.alroza.ppbe.core.xml.modules.Module module : (List<com.alroza.ppbe.core.xml.modules.Module>) (List) modules.getModule()) {
				if (module.getName().equals(center)) {
					hasCenter = true;
				} else if (module.getName().equals(agent)) {
					hasAgent = true;
				} else if (module.getName().equals(client)) {
					hasClient = true;
				}
			}

			// The order sets priority: a file listing both Client and Agent redirects to /agent.
			if (hasAgent) {
				res.sendRedirect(agent_redirect);
			} else if (hasClient) {
				res.sendRedirect(client_redirect);
			} else if (hasCenter) {
				res.sendRedirect(center_redirect);
			}
		}
	}
}
