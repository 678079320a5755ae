package com.alroza.ppbe.slave.ui.web.javascriptproduce;

import com.alroza.ppbe.agent.ui.web.javascriptproduce.json.JSObject;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * JavaScript servlet.<br>
 * Pages need the data through configuration data be produced during run time.<br>
 * Subclass of JSObject will generate JS data for specific situations.<br>
 * Maintain a fixed route table to produce data depends on request.
 * 
 */
public class JavascriptServlet extends HttpServlet {
	/**
	 * Serial id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Servlet do get when client require js data. Dispatch request depends on
	 * path info to corresponding class.<br>
	 * Set content type and character encoding to javascript.<br>
	 * If no route, just return without doing anything.<br>
	 * Write JS data to response.
	 */
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		String path = req.getPathInfo();

		res.setContentType("text/javascript");
		res.setCharacterEncoding("utf-8");

		Map<String, String> routeMap = this.getRouteMap();
		if (path == null) {
			return;
		}
		if (!routeMap.containsKey(path)) {
			return;
		}

		try {
			Constructor<?> jsObjectConstructor = Class
					.forName(routeMap.get(path)).getConstructor(
							new Class[] { HttpServletRequest.class,
									HttpServletResponse.class });
			JSObject jsObject = (JSObject) jsObjectConstructor
					.newInstance(new Object[] { req, res });
			res.getWriter().println(jsObject.toScript());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}

	/**
	 * Map of reroute. "/route" maps class as an string.<br>
	 * The mapped class is instantiated to produce the js data.
	 * 
	 * @return Map of reroute table.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> getRouteMap() {
		Map<String, String> route = new HashMap();
		route
				.put(
						"/client_config.js",
						"com.alroza.ppbe.slave.ui.web.javascriptproduce.json.ClientConfig");
		return route;
	}
}
