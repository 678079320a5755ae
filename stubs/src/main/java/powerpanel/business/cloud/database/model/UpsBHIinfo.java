/*
 * Stand-in for database.model.UpsBHIinfo of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database.model;

/**
 * The battery health index the cloud computed for this UPS (-1: none) and whether it is enabled.
 */
public class UpsBHIinfo {
	private Integer BHI;
	private Boolean BHI_Enable;

	public Integer getBHI() {
		return BHI;
	}

	public void setBHI(Integer BHI) {
		this.BHI = BHI;
	}

	public Boolean getBHI_Enable() {
		return BHI_Enable;
	}

	public void setBHI_Enable(Boolean BHI_Enable) {
		this.BHI_Enable = BHI_Enable;
	}
}
