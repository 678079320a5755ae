/*
 * Serves a fixed XML plugin configuration document whose only varying part is the view URL, which
 * points at this machine's local address on port 3052 under /center. doGet sets the XML content
 * type and UTF-8 encoding, then writes the document built by getConfigXml with a single println.
 */
package com.alroza.ppbe.center.ui.web.xmlproduce;

import com.alroza.utility.net.LocalNetworkInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 生成vSphere插件配置的XML内容
 */
public class VmPluginConfigServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			 throws ServletException,IOException{
		// response setting
		response.setContentType("text/xml");
		// The encoding has to be set before getWriter is called, or the writer would keep the
		// default charset.
		response.setCharacterEncoding("utf-8");
		try {
			// Failures are printed and, when still possible, answered with an error status.
			response.getWriter().println(getConfigXml());
		} catch (Exception e) {
			e.printStackTrace();
			// sendError can only be used before the response is committed; afterwards it throws
			// IllegalStateException.
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	private String getConfigXml() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("<scriptConfiguration version=\"1.2\">");
		sb.append("<key>com.cyberpowersystem.center</key>");
		sb.append("<view parent=\"Inventory.RootFolder\">");
		sb.append("<title locale=\"en\">PowerMaster</title>");
		// The host part is looked up on every call, while the port and context path are fixed.
		sb.append("<url>http://"+LocalNetworkInfo.getInstance().getLocalhostIpContent()+":3052/center</url>");
		sb.append("</view>");
		sb.append("</scriptConfiguration>");
		
		return sb.toString();
	}
	

}
