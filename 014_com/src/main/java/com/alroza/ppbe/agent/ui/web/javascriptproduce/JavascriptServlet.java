/*
 * Serves generated JavaScript for GET requests. The path after the servlet mapping selects a class
 * name from a fixed table. That class is built by reflection with the request and response, and
 * its toScript output is written as the UTF-8 text/javascript body. A null or unlisted path ends
 * the request with the headers set and no body; any failure is printed and rethrown as
 * ServletException.
 */
package com.alroza.ppbe.agent.ui.web.javascriptproduce;

import com.alroza.ppbe.agent.ui.web.javascriptproduce.json.JSObject;
import com.alroza.utility.PpbeTimeZone;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JavascriptServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		String path = request.getPathInfo();
		response.setContentType("text/javascript");
		response.setCharacterEncoding("utf-8");
		
		Map<String, String> pathClassMap = getPathClassMap();
		
		if (path == null)
			return;
		if (!pathClassMap.containsKey(path))
			return;
		
		try {
			// getConstructor finds only a public constructor taking exactly (HttpServletRequest,
			// HttpServletResponse), and the instance must be a JSObject or the cast throws.
			Constructor<?> constructor = Class.forName(pathClassMap.get(path))
					.getConstructor(
							new Class[] { HttpServletRequest.class,
									HttpServletResponse.class });
			JSObject jsObject = (JSObject) constructor
					.newInstance(new Object[] { request, response });
			response.getWriter().println(jsObject.toScript());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		
	}
	
	

	/**
	 * Builds the path-to-class table anew on each call; keys carry the leading slash that
	 * getPathInfo returns, for example "/init_status.js".
	 */
	private Map<String, String> getPathClassMap() {
		Map<String, String> pathClassMap = new HashMap<String, String>();
		pathClassMap
				.put("/pdu_infomations.js", 
						"com.alroza.ppbe.agent.ui.web.javascriptproduce.json.PDUInfo");
		pathClassMap
				.put("/init_status.js", 
						"com.alroza.ppbe.agent.ui.web.javascriptproduce.json.InitStatus");
		pathClassMap
				.put("/power_equipments.js", 
						"com.alroza.ppbe.agent.ui.web.javascriptproduce.json.PowerEquipments");
		return pathClassMap;
	}
	
}
