/*
 * Serves the scheduled shutdown entries over REST. Listing reads the schedules from
 * DbScheduleService and, before returning them, sets each entry's lock flag and rewrites its bank
 * label from the current SystemState. Adds, edits and deletes go through the action scheduler of
 * the AgentController singleton, and its integer result picks the response status. Any exception
 * on those paths is logged and reported as 400. The bank selection choices come from
 * ScheduleShutdownOperator.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.model.scheduleShutdown.BankSelectItems;
import com.alroza.ppbe.agent.web.model.scheduleShutdown.ScheduleShutdownOperator;
import com.alroza.utility.Logger;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handler for scheduled shutdown REST operations
 */
@RestController
@RequestMapping(value = "rest/v1/scheduled", produces = MediaType.APPLICATION_JSON_VALUE)
public class ScheduledShutdownController {
    // region Delegation
    @Autowired
    private DbScheduleService dbScheduleService;
    // endregion

    @Autowired
    private ScheduleShutdownOperator operator;

    @GetMapping("/shutdown/bankItems")
    public ResponseEntity<BankSelectItems> getBankSelectItems() {
        // The choices are composed by the operator on every request, and the controller keeps no
        // copy.
        BankSelectItems items = operator.composeBankSelectItems();

        return ResponseEntity.status(HttpStatus.OK).body(items);
    }

    @GetMapping("/shutdown")
    public ResponseEntity<List<DbSchedule>> listAllScheduledShutdowns() {
        /**
         * Determine if the UPS is able to control individual outlet banks.
         */
        boolean bankControl =
            SystemState.getInstance().isIndividualBankControlUps();


        List<DbSchedule> schedules = dbScheduleService.getDbSchedules();

        /**
         * For entries with banks...
         */
        for (DbSchedule next : schedules) {
            int bankIndex = next.getBankId();

            // A bank id of 0 counts as unset, so only entries with a nonzero id are checked and
            // relabelled.
            boolean bankIndexIsSet = bankIndex != 0;

            // The lock flag is set before the empty-name check below, so an entry with an invalid
            // bank is locked even when its label is skipped. For example, bankId 3 with
            // isBankIndexValid(3) false gives lockNcl true, while bankId 0 always gives false.
            next.setLockNcl(bankIndexIsSet && !SystemState.getInstance().isBankIndexValid(bankIndex));

            if (bankIndex != 0) {
                String present = next.getBankPresentName();
                if ((present == null) || present.isEmpty()) {
                    // An entry with a null or empty label keeps it unchanged.
                    continue;
                }

                /**
                 * ...if the agent is able to control individual banks,
                 * then make sure we see "Bank" where we find "NCL".
                 */
                if (bankControl) {
                    if (present.contains("NCL")) {
                        // replaceAll takes a regex, but NCL contains no special characters, so
                        // every literal occurrence is replaced; for example, NCL 2 becomes Bank 2.
                        next.setBankPresentName(present.replaceAll("NCL", "Bank"));
                    }
                } else {
                    /**
                     * If individual banks can not be controlled, then
                     * make sure we see "NCL" where we find "Bank".
                     */
                    if (present.contains("Bank")) {
                        // This is the reverse rewrite, so Bank 2 becomes NCL 2 when the UPS cannot
                        // control individual banks.
                        next.setBankPresentName(present.replaceAll("Bank", "NCL"));
                    }
                }
            }
        }

        return ResponseEntity.status(HttpStatus.OK).body(schedules);
    }

    @PostMapping("/shutdown/add")
    public ResponseEntity<?> addShutdownSchedule(@RequestBody DbSchedule sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        try {
            // Any lock flag sent by the client is cleared, so the scheduler always receives an
            // unlocked entry.
            sender.setLockNcl(false);

            int result = AgentController.getInstance().getActionScheduler().addSchedule(sender);

            // A scheduler result of 1 is answered with 400, and every other value, including 0, is
            // reported as success.
            if (result == 1) {
                return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
            } else {
                return ResponseEntity.status(HttpStatus.OK).body(null);
            }
        } catch (Exception e) {
            Logger.println(e);
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }

    @PostMapping("/shutdown/edit")
    public ResponseEntity<?> editShutdownSchedule(@RequestBody DbSchedule sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        try {
            sender.setLockNcl(false);

            int result = AgentController.getInstance().getActionScheduler().updateSchedule(sender);

            // Unlike add, edit treats only result 2 as failure and reports every other value as
            // 200.
            if (result == 2) {
                return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
            } else {
                return ResponseEntity.status(HttpStatus.OK).body(null);
            }
        } catch (Exception e) {
            Logger.println(e);
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }

    @PostMapping("/shutdown/remove")
    public ResponseEntity<?> deleteShutdownSchedule(@RequestBody long id) {
        try {
            int result = AgentController.getInstance().getActionScheduler().deleteSchedule(id);

            // As with edit, only result 2 yields 400, and any exception from the scheduler is
            // logged and also yields 400.
            if (result == 2) {
                return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
            } else {
                return ResponseEntity.status(HttpStatus.OK).body(null);
            }
        } catch (Exception e) {
            Logger.println(e);
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }
}
