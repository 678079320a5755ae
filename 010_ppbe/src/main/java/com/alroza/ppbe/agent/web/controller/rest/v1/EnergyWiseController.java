package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.energyWise.EnergyWiseChildrenData;
import com.alroza.ppbe.agent.web.model.energyWise.EnergyWiseOperator;
import com.alroza.ppbe.agent.web.model.energyWise.EnergyWiseSettingsData;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * EnergyWiseController, responsible for providing the input and output of
 * Energy Wise service. It calls EnergyWiseOperator to process the actual task. 
 * 
 */
@RestController
@RequestMapping(value = "rest/v1/energywise", produces = "application/json")
public class EnergyWiseController {
	
	private List<EnergyWiseChildrenData> childrenlist;
	private EnergyWiseSettingsData settings;
	
	private EnergyWiseOperator operator;
	
	/**
	 * The operator is built with new, so it is not a Spring bean. One instance serves every
	 * request this controller handles.
	 */
	public EnergyWiseController() {
		this.operator = new EnergyWiseOperator();
	}
	
	/**
	 * Get the settings of energy wise.
	 * 
	 * @return ResponseEntity<EnergyWiseSettingsData> with settings data.
	 */
	@GetMapping("/settings")
	public ResponseEntity<EnergyWiseSettingsData> getSettings() {
		
		settings = operator.composeEnergyWiseSettingsData(); 
		
		return ResponseEntity.status(HttpStatus.OK).body(settings);
	}
	
	/**
	 * Apply the settings from sender.
	 * 
	 * @param sender - EnergyWiseSettingsData.
	 * @return ResponseEntity<?> with failure or success information.
	 */
	@PostMapping("/settings")
	public ResponseEntity<?> updateSettings(
			@RequestBody EnergyWiseSettingsData sender) {
			
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
			
		// Any non-null body is passed to the operator as is. A 200 with no body is sent once the
		// call returns.
		operator.applyEnergyWiseSettingsData(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * Get powerchute server children list.
	 * 
	 * @return ResponseEntity<List<EnergyWiseChildrenData>> with children list.
	 */
	@GetMapping("/children")
	public ResponseEntity<List<EnergyWiseChildrenData>> getChildrenlist() {
		
		childrenlist = operator.composeEnergyWiseChildrenData(); 
		
		return ResponseEntity.status(HttpStatus.OK).body(childrenlist);
	}
	
	/**
	 * Edit powerchute server children data.
	 * 
	 * @param sender - EnergyWiseChildrenData to be updated. 
	 * @return ResponseEntity<?> with failure or success information.
	 */
	@PostMapping("/children")
	public ResponseEntity<?> editChildrenItem(
			@RequestBody EnergyWiseChildrenData sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
		
		// The response does not echo the edited entry. Clients call GET /children to see the
		// resulting list.
		operator.editEnergyWiseChildrenData(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
}
