package com.alroza.ppbe.slave.web.model.logout;

/**
 * Body of the logout confirmation request; it carries no fields.
 */
public class LogoutData {
}
