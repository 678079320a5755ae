/*
 * Maps the rest/v1 path as a REST controller but declares no handler methods.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("rest/v1")
public class RestUserController {
}
