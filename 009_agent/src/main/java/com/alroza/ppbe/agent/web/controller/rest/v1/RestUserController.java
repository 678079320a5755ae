package com.alroza.ppbe.agent.web.controller.rest.v1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The rest controller for user controls.
 */
@RestController
@RequestMapping("rest/v1")
public class RestUserController {

    /** The logger for this class. */
    private static final Logger logger = LoggerFactory.getLogger(RestUserController.class);

}
