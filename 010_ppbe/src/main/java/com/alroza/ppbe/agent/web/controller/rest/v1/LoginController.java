/*
 * Registers the rest/v1/login JSON prefix as a REST controller with no handler methods.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/login", produces = "application/json")
public class LoginController {
}
