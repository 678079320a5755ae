/*
 * Handles requests forwarded to /error and returns the error attributes as a JSON map. The status
 * is narrowed to 404, 405 or 500, and security headers from SecurityResponseHeader are added.
 */
package com.alroza.ppbe.center.web.errorHandling;

import com.alroza.utility.SecurityResponseHeader;

import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.autoconfigure.web.servlet.error.AbstractErrorController;
import org.springframework.boot.web.error.ErrorAttributeOptions;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/error")
public class MyErrorController extends AbstractErrorController {
    static final String ERROR_PATH = "/error";

    public MyErrorController(ErrorAttributes errorAttributes) {
        // The empty list means the base class gets no ErrorViewResolver instances.
        super(errorAttributes, Collections.emptyList());
    }

    @SuppressWarnings("rawtypes")
    @RequestMapping
    public ResponseEntity<Map<String, Object>> error(HttpServletRequest request, HttpServletResponse response) {
        // The default options leave the stack trace out of the body.
        Map<String, Object> body = getErrorAttributes(request, ErrorAttributeOptions.defaults());
        HttpStatus status = getStatus(request);
        // Any status other than 404 or 405 is reported as 500; a 400 or a 403, for example, both
        // become 500.
        if (!status.equals(HttpStatus.NOT_FOUND) && !status.equals(HttpStatus.METHOD_NOT_ALLOWED)) {
            status = HttpStatus.INTERNAL_SERVER_ERROR;
        }
        HttpHeaders headers = new HttpHeaders();
        Map<String, String> myHeaders = SecurityResponseHeader.getHeaders();
        if (myHeaders != null && !myHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry: myHeaders.entrySet()) {
                try {
                    // A header that is already set on the response is not added again, so the
                    // existing value wins; if reading it throws IllegalStateException, that header
                    // is skipped.
                    if (response.getHeader(entry.getKey()) == null) {
                        headers.set(entry.getKey(), entry.getValue());
                    }
                } catch (IllegalStateException ignored) {}
            }
        }

        // This raw ResponseEntity constructor is the reason the rawtypes warning is suppressed.
        return new ResponseEntity(body, headers, status);
    }
    /**
     * Returns the same path that the class is mapped to.
     */
    public String getErrorPath() {
        return ERROR_PATH;
    }
}
