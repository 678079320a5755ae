/*
 * Serves REST endpoints under rest/v1/scheduled/shutdown that list, add, edit and delete shutdown
 * schedules as JSON. Listing reads straight from DbScheduleService, while add, edit and delete go
 * through the shutdown scheduler held by the AgentController singleton. Each write returns an
 * empty body: 200 on success, 400 on a null body, a rejecting result code or any exception.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.core.util.ExceptionUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = {"rest/v1/scheduled"}, produces = MediaType.APPLICATION_JSON_VALUE)

public class ScheduledShutdownController {

    private static final Logger log = LoggerFactory.getLogger(ScheduledShutdownController.class);

    // Injected by Spring through the field; in this class it is used only by the list endpoint.
    @Autowired
    private DbScheduleService dbScheduleService;

    @GetMapping("/shutdown")
    public ResponseEntity<List<DbSchedule>> listAllScheduledShutdowns() {

        // Returned as-is; this endpoint has no try/catch, so a service exception reaches Spring's
        // own error handling instead of becoming a 400.
        List<DbSchedule> data  = dbScheduleService.getDbSchedules();


        return ResponseEntity.status(HttpStatus.OK).body(data);
    }
    
    @PostMapping("/shutdown/add")
    public ResponseEntity<?> addShutdownSchedule(@RequestBody DbSchedule dbSchedule) {
        // Guards against a request that deserializes to no object before the singleton is touched.
        if (dbSchedule == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        try {
            // For add, only a result of 1 means rejection; any other value falls through to 200.
            int result = AgentController.getInstance().getShutdownScheduler().addSchedule(dbSchedule);
            if (result == 1) {
                
                return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
            }
            return ResponseEntity.status(HttpStatus.OK).body(null);
        } catch (Exception e) {
            // The exception is logged and swallowed, so the client sees only a bare 400 with no
            // detail.
            log.error(ExceptionUtil.format(e));
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }
    
    @PostMapping("/shutdown/edit")
    public ResponseEntity<?> editShutdownSchedule(@RequestBody DbSchedule dbSchedule) {
        if (dbSchedule == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        try {
            // For edit, only a result of 2 means rejection, so a result of 1 still answers 200.
            int result = AgentController.getInstance().getShutdownScheduler().editSchedule(dbSchedule);
            if (result == 2) {
                
                return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
            }
            return ResponseEntity.status(HttpStatus.OK).body(null);
        } catch (Exception e) {
            log.error(ExceptionUtil.format(e));
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }
    
    // The path id is bound as a long, so a non-numeric id fails binding before this method runs.
    @DeleteMapping("/shutdown/{id}")
    public ResponseEntity<?> deleteShutdownSchedule(@PathVariable("id") long id) {

        try {
            // Same rule as edit: only 2 maps to 400.
            int result = AgentController.getInstance().getShutdownScheduler().deleteSchedule(id);
            if (result == 2) {
                
                return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
            }
            return ResponseEntity.status(HttpStatus.OK).body(null);
        } catch (Exception e) {
            log.error(ExceptionUtil.format(e));
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }
    
}
