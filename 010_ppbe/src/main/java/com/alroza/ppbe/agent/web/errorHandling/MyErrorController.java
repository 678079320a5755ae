/*
 * Serves the servlet container's /error dispatch: it reads the error status from the request,
 * keeps 404 and 405, and turns every other status into 500. It then returns an empty map body.
 * Security headers from SecurityResponseHeader are added to that response wherever the servlet
 * response does not already carry them.
 */
package com.alroza.ppbe.agent.web.errorHandling;

import com.alroza.utility.SecurityResponseHeader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class MyErrorController implements ErrorController {
	@Autowired
	public MyErrorController() {
	}

    @RequestMapping(path = "/error")
    public ResponseEntity<Map<String, Object>> error(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new LinkedHashMap<>();
        
        Integer statusCode = (Integer)request.getAttribute("javax.servlet.error.status_code");
        // A missing status attribute is treated as 500, and statuses such as 400 or 403 also end
        // up as 500 in the next check.
        HttpStatus httpStatus = (statusCode != null) ? HttpStatus.valueOf(statusCode) : HttpStatus.INTERNAL_SERVER_ERROR;
        if (!(httpStatus.equals(HttpStatus.NOT_FOUND) || httpStatus.equals(HttpStatus.METHOD_NOT_ALLOWED))) {
        	httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
        }
        HttpHeaders header = new HttpHeaders();
        Map<String, String> headers = SecurityResponseHeader.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
            	// An IllegalStateException while checking or setting one header skips only that
            	// header, and the loop goes on with the rest.
            	try
            	{
            		// Only headers absent from the servlet response are added, so existing values
            		// are neither duplicated nor overridden.
            		if (response.getHeader(entry.getKey()) == null) {
            			header.set(entry.getKey(), entry.getValue());
            		}
            	} catch (IllegalStateException e)
            	{
            	}
            }
        }
        return new ResponseEntity<Map<String, Object>>(map, header, httpStatus);
    }
}
