package com.alroza.ppbe.agent.web.model.logout;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the logout confirmation posted by the page. The operator reads nothing from it, so
 * whatever the page sends is accepted and ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogoutData {
}
