package com.alroza.ppbe.center.web.config;

import com.alroza.ppbe.center.database.dao.filedb.DbUserDao;
import com.alroza.ppbe.center.database.model.filedb.DbUser;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;

/**
 * The management centre's users are the rows of its user table (DB_USER, seeded with the admin
 * account): a user logs in with the table's name (in any case) and password, as the centre's login
 * screen does, and keeps the session; every other request needs that login.
 */
@Configuration
public class WebSecurityConfig {

	@Bean
	UserDetailsService centerUsers(DbUserDao dbUserDao) {
		return userName -> {
			for (DbUser dbUser : dbUserDao.findAll()) {
				if (userName != null && userName.trim().equalsIgnoreCase(dbUser.getUserName())) {
					return User.withUsername(dbUser.getUserName()).password("{noop}" + dbUser.getPassword())
							.authorities(dbUser.getRole()).build();
				}
			}
			throw new UsernameNotFoundException(userName);
		};
	}

	@Bean
	SecurityFilterChain centerFilterChain(HttpSecurity http) throws Exception {
		// The centre's pages and REST calls post forms and JSON without a CSRF token.
		http.csrf().disable().authorizeRequests().anyRequest().authenticated().and().formLogin().permitAll();
		return http.build();
	}
}
