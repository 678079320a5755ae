package com.alroza.ppbe.center.web.controller.rest.v1;

import com.alroza.ppbe.center.web.model.energyUse.EnergyUseMetricsData;
import com.alroza.ppbe.center.web.model.energyUse.EnergyUseOperator;
import com.alroza.ppbe.center.web.model.energyUse.EnergyUseTreeNode;
import com.alroza.ppbe.center.web.model.energyUse.EnergyUseTreeNodeData;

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
 * The energy use metrics of the management centre: the tree of groups, devices and outlets to
 * choose from, and the day, month, year and lifetime charts of the chosen node.
 */
@RestController
@RequestMapping(value = "rest/v1/energyuse", produces = MediaType.APPLICATION_JSON_VALUE)
public class EnergyUseController {

	@Autowired
	private EnergyUseOperator operator;

	@GetMapping(value = "/metrics/tree")
	public ResponseEntity<List<EnergyUseTreeNode>> getEnergyUseMetricsTree() {
		return ResponseEntity.status(HttpStatus.OK).body(operator.composeEnergyUseMetricsTree());
	}

	/**
	 * The charts of the node the body names; an empty body is refused with 400.
	 */
	@PostMapping(value = "/metrics")
	public ResponseEntity<List<EnergyUseMetricsData>> getEnergyUseMetrics(@RequestBody(required = false) EnergyUseTreeNodeData node) {
		if (node == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		return ResponseEntity.status(HttpStatus.OK).body(operator.composeEnergyUseMetricsData(node));
	}
}
