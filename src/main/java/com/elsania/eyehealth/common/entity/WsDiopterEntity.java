/*
 * Holds one record as a plain mutable bean of String fields, each with a matching getter and
 * setter, and no accessor converts, validates or trims what it stores. Values keep whatever text
 * the producer set, so numeric readings have to be parsed by whoever reads them, and null means a
 * value was never set. Most fields come as left_ and right_ pairs with the same suffix, while a
 * few record-wide fields sit outside both groups.
 */
package com.elsania.eyehealth.common.entity;

public class WsDiopterEntity {

	/**
	 * Capitalised unlike every other field. setId writes it without a this qualifier, which works
	 * because the parameter id differs only in case. Tools that derive properties from accessors
	 * see the name id from getId, while anything that reads fields by name sees Id.
	 */
	private String Id;
	private String brand;
	/**
	 * Day and time are two separate strings with no enforced format, so sorting or comparing
	 * records by moment means joining and parsing both.
	 */
	private String detection_day;
	private String detection_time;
	private String ep_model;
	/**
	 * The left-side group runs from here to left_s_avg. The right_ fields below repeat the same
	 * twelve suffixes in the same order, so a reading added to one side needs its twin on the
	 * other.
	 */
	private String left_a_avg;
	private String left_avg_d;
	private String left_avg_mm;
	private String left_c_avg;
	private String left_kc;
	/**
	 * r1 and r2 each carry an _ax, _d and _mm value, which gives two parallel triplets per side.
	 */
	private String left_r1_ax;
	private String left_r1_d;
	private String left_r1_mm;
	private String left_r2_ax;
	private String left_r2_d;
	private String left_r2_mm;
	private String left_s_avg;
	/**
	 * A single record-wide value that is not split into left and right.
	 */
	private String pd;
	private String right_a_avg;
	private String right_avg_d;
	private String right_avg_mm;
	private String right_c_avg;
	private String right_kc;
	private String right_r1_ax;
	private String right_r1_d;
	private String right_r1_mm;
	private String right_r2_ax;
	private String right_r2_d;
	private String right_r2_mm;
	private String right_s_avg;
	private String software_version;

	public String getId() {
		return Id;
	}

	/**
	 * Stores the argument unchanged, including null. No uniqueness is checked here.
	 */
	public void setId(String id) {
		Id = id;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * Accessor names keep the field's underscores, so getDetection_day maps to the property
	 * detection_day rather than a camel-case name. Renaming either the field or the accessor
	 * changes that mapping for accessor-based tools.
	 */
	public String getDetection_day() {
		return detection_day;
	}

	public void setDetection_day(String detection_day) {
		this.detection_day = detection_day;
	}

	public String getDetection_time() {
		return detection_time;
	}

	public void setDetection_time(String detection_time) {
		this.detection_time = detection_time;
	}

	public String getEp_model() {
		return ep_model;
	}

	public void setEp_model(String ep_model) {
		this.ep_model = ep_model;
	}

	public String getLeft_a_avg() {
		return left_a_avg;
	}

	public void setLeft_a_avg(String left_a_avg) {
		this.left_a_avg = left_a_avg;
	}

	public String getLeft_avg_d() {
		return left_avg_d;
	}

	public void setLeft_avg_d(String left_avg_d) {
		this.left_avg_d = left_avg_d;
	}

	public String getLeft_avg_mm() {
		return left_avg_mm;
	}

	public void setLeft_avg_mm(String left_avg_mm) {
		this.left_avg_mm = left_avg_mm;
	}

	public String getLeft_c_avg() {
		return left_c_avg;
	}

	public void setLeft_c_avg(String left_c_avg) {
		this.left_c_avg = left_c_avg;
	}

	public String getLeft_kc() {
		return left_kc;
	}

	public void setLeft_kc(String left_kc) {
		this.left_kc = left_kc;
	}

	public String getLeft_r1_ax() {
		return left_r1_ax;
	}

	public void setLeft_r1_ax(String left_r1_ax) {
		this.left_r1_ax = left_r1_ax;
	}

	public String getLeft_r1_d() {
		return left_r1_d;
	}

	public void setLeft_r1_d(String left_r1_d) {
		this.left_r1_d = left_r1_d;
	}

	public String getLeft_r1_mm() {
		return left_r1_mm;
	}

	public void setLeft_r1_mm(String left_r1_mm) {
		this.left_r1_mm = left_r1_mm;
	}

	public String getLeft_r2_ax() {
		return left_r2_ax;
	}

	public void setLeft_r2_ax(String left_r2_ax) {
		this.left_r2_ax = left_r2_ax;
	}

	public String getLeft_r2_d() {
		return left_r2_d;
	}

	public void setLeft_r2_d(String left_r2_d) {
		this.left_r2_d = left_r2_d;
	}

	public String getLeft_r2_mm() {
		return left_r2_mm;
	}

	public void setLeft_r2_mm(String left_r2_mm) {
		this.left_r2_mm = left_r2_mm;
	}

	public String getLeft_s_avg() {
		return left_s_avg;
	}

	public void setLeft_s_avg(String left_s_avg) {
		this.left_s_avg = left_s_avg;
	}

	public String getPd() {
		return pd;
	}

	public void setPd(String pd) {
		this.pd = pd;
	}

	public String getRight_a_avg() {
		return right_a_avg;
	}

	public void setRight_a_avg(String right_a_avg) {
		this.right_a_avg = right_a_avg;
	}

	public String getRight_avg_d() {
		return right_avg_d;
	}

	public void setRight_avg_d(String right_avg_d) {
		this.right_avg_d = right_avg_d;
	}

	public String getRight_avg_mm() {
		return right_avg_mm;
	}

	public void setRight_avg_mm(String right_avg_mm) {
		this.right_avg_mm = right_avg_mm;
	}

	public String getRight_c_avg() {
		return right_c_avg;
	}

	public void setRight_c_avg(String right_c_avg) {
		this.right_c_avg = right_c_avg;
	}

	public String getRight_kc() {
		return right_kc;
	}

	public void setRight_kc(String right_kc) {
		this.right_kc = right_kc;
	}

	public String getRight_r1_ax() {
		return right_r1_ax;
	}

	public void setRight_r1_ax(String right_r1_ax) {
		this.right_r1_ax = right_r1_ax;
	}

	public String getRight_r1_d() {
		return right_r1_d;
	}

	public void setRight_r1_d(String right_r1_d) {
		this.right_r1_d = right_r1_d;
	}

	public String getRight_r1_mm() {
		return right_r1_mm;
	}

	public void setRight_r1_mm(String right_r1_mm) {
		this.right_r1_mm = right_r1_mm;
	}

	public String getRight_r2_ax() {
		return right_r2_ax;
	}

	public void setRight_r2_ax(String right_r2_ax) {
		this.right_r2_ax = right_r2_ax;
	}

	public String getRight_r2_d() {
		return right_r2_d;
	}

	public void setRight_r2_d(String right_r2_d) {
		this.right_r2_d = right_r2_d;
	}

	public String getRight_r2_mm() {
		return right_r2_mm;
	}

	public void setRight_r2_mm(String right_r2_mm) {
		this.right_r2_mm = right_r2_mm;
	}

	public String getRight_s_avg() {
		return right_s_avg;
	}

	public void setRight_s_avg(String right_s_avg) {
		this.right_s_avg = right_s_avg;
	}

	/**
	 * Returns the stored text unchanged. Nothing in this class parses or compares the version
	 * string.
	 */
	public String getSoftware_version() {
		return software_version;
	}

	public void setSoftware_version(String software_version) {
		this.software_version = software_version;
	}
}
