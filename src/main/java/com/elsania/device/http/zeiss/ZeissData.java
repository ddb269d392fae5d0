/*
 * Holds one record deserialized by Gson from the result object of the readMDB reply, as pairs of
 * l_ and r_ prefixed values plus patient fields. Gson fills fields by reflection under their exact
 * names, so each field name must equal its JSON key; renaming one silently leaves it null or
 * default. Keys in the reply with no matching field are ignored, so a new server value needs a new
 * field here before it can be read. Most values are kept as String, so callers parse numbers
 * themselves, and toString prints every field.
 */
package com.elsania.device.http.zeiss;

public class ZeissData {
    /**
     * Like every String field here, this is null when the key is absent or sent as JSON null. Gson
     * also accepts a JSON number or boolean for a String field and stores its text, so 23.5
     * arrives as "23.5".
     */
    private String r_wtw_mean;
    /**
     * This is false both when the key is absent and when it is sent as false, so the two cases
     * cannot be told apart. Gson also accepts a JSON string here, so "true" gives true.
     */
    private boolean l_axial_length_changed;
    private String l_axial_length_mean;
    private String l_wtw_mean;
    private String r_radius_se_cnt;
    private String r_axial_length_mean;
    private String r_radius_r1_axis;
    /**
     * Kept as the raw text the server sends; nothing here parses or checks its format.
     */
    private String measurement_date;
    private String r_acd_mean;
    private String r_radius_se_std;
    private String l_wtw_cnt;
    /**
     * Raw text as sent, with no date parsing or validation in this class.
     */
    private String patients_birth_date;
    private String l_acd_cnt;
    private String l_axial_length_cnt;
    /**
     * Defaults to 0 when the key is absent. A numeric string such as "2" is accepted, but a
     * fractional number makes Gson throw; ZeissHttpCenter catches that and reports the whole reply
     * as a failed request.
     */
    private int l_eye_state;
    private String refractive_index;
    /**
     * Stored as text, so an id with leading zeros keeps them.
     */
    private String patients_priv_id;
    private String r_radius_r1;
    private String r_radius_r2_axis;
    private String l_acd_mean;
    private String l_acd_std;
    private String r_radius_se_mean;
    private String l_radius_r1_axis;
    /**
     * Together with last_name, patients_priv_id and patients_birth_date, this is printed by
     * toString and so appears in the log.
     */
    private String first_name;
    private String l_radius_se_std;
    private String l_radius_se_cnt;
    private String r_radius_r2;
    private String l_axial_length_std;
    private String last_name;
    private String r_wtw_std;
    private String l_wtw_std;
    private String r_wtw_cnt;
    private String l_radius_r2;
    private String l_radius_r1;
    /**
     * Same rules as l_eye_state: 0 when absent, and a fractional number fails the whole parse.
     */
    private int r_eye_state;
    private String l_radius_r2_axis;
    private String r_axial_length_std;
    private String r_acd_std;
    private String l_radius_se_mean;
    private String r_axial_length_cnt;
    private String r_acd_cnt;
    /**
     * Same rules as l_axial_length_changed: absent and false both read as false.
     */
    private boolean r_axial_length_changed;

    /**
     * Each accessor reads or writes its field with no validation or conversion. Gson writes fields
     * directly and never calls the setters, so logic added to a setter does not run on
     * deserialization.
     */
    public String getR_wtw_mean() {
        return r_wtw_mean;
    }

    public void setR_wtw_mean(String r_wtw_mean) {
        this.r_wtw_mean = r_wtw_mean;
    }

    /**
     * Boolean fields use the is prefix for their getters, while int and String fields use get.
     */
    public boolean isL_axial_length_changed() {
        return l_axial_length_changed;
    }

    public void setL_axial_length_changed(boolean l_axial_length_changed) {
        this.l_axial_length_changed = l_axial_length_changed;
    }

    public String getL_axial_length_mean() {
        return l_axial_length_mean;
    }

    public void setL_axial_length_mean(String l_axial_length_mean) {
        this.l_axial_length_mean = l_axial_length_mean;
    }

    public String getL_wtw_mean() {
        return l_wtw_mean;
    }

    public void setL_wtw_mean(String l_wtw_mean) {
        this.l_wtw_mean = l_wtw_mean;
    }

    public String getR_radius_se_cnt() {
        return r_radius_se_cnt;
    }

    public void setR_radius_se_cnt(String r_radius_se_cnt) {
        this.r_radius_se_cnt = r_radius_se_cnt;
    }

    public String getR_axial_length_mean() {
        return r_axial_length_mean;
    }

    public void setR_axial_length_mean(String r_axial_length_mean) {
        this.r_axial_length_mean = r_axial_length_mean;
    }

    public String getR_radius_r1_axis() {
        return r_radius_r1_axis;
    }

    public void setR_radius_r1_axis(String r_radius_r1_axis) {
        this.r_radius_r1_axis = r_radius_r1_axis;
    }

    public String getMeasurement_date() {
        return measurement_date;
    }

    public void setMeasurement_date(String measurement_date) {
        this.measurement_date = measurement_date;
    }

    public String getR_acd_mean() {
        return r_acd_mean;
    }

    public void setR_acd_mean(String r_acd_mean) {
        this.r_acd_mean = r_acd_mean;
    }

    public String getR_radius_se_std() {
        return r_radius_se_std;
    }

    public void setR_radius_se_std(String r_radius_se_std) {
        this.r_radius_se_std = r_radius_se_std;
    }

    public String getL_wtw_cnt() {
        return l_wtw_cnt;
    }

    public void setL_wtw_cnt(String l_wtw_cnt) {
        this.l_wtw_cnt = l_wtw_cnt;
    }

    public String getPatients_birth_date() {
        return patients_birth_date;
    }

    public void setPatients_birth_date(String patients_birth_date) {
        this.patients_birth_date = patients_birth_date;
    }

    public String getL_acd_cnt() {
        return l_acd_cnt;
    }

    public void setL_acd_cnt(String l_acd_cnt) {
        this.l_acd_cnt = l_acd_cnt;
    }

    public String getL_axial_length_cnt() {
        return l_axial_length_cnt;
    }

    public void setL_axial_length_cnt(String l_axial_length_cnt) {
        this.l_axial_length_cnt = l_axial_length_cnt;
    }

    /**
     * Returns 0 both for a reply that omitted the key and for one that sent 0.
     */
    public int getL_eye_state() {
        return l_eye_state;
    }

    public void setL_eye_state(int l_eye_state) {
        this.l_eye_state = l_eye_state;
    }

    public String getRefractive_index() {
        return refractive_index;
    }

    public void setRefractive_index(String refractive_index) {
        this.refractive_index = refractive_index;
    }

    public String getPatients_priv_id() {
        return patients_priv_id;
    }

    public void setPatients_priv_id(String patients_priv_id) {
        this.patients_priv_id = patients_priv_id;
    }

    public String getR_radius_r1() {
        return r_radius_r1;
    }

    public void setR_radius_r1(String r_radius_r1) {
        this.r_radius_r1 = r_radius_r1;
    }

    public String getR_radius_r2_axis() {
        return r_radius_r2_axis;
    }

    public void setR_radius_r2_axis(String r_radius_r2_axis) {
        this.r_radius_r2_axis = r_radius_r2_axis;
    }

    public String getL_acd_mean() {
        return l_acd_mean;
    }

    public void setL_acd_mean(String l_acd_mean) {
        this.l_acd_mean = l_acd_mean;
    }

    public String getL_acd_std() {
        return l_acd_std;
    }

    public void setL_acd_std(String l_acd_std) {
        this.l_acd_std = l_acd_std;
    }

    public String getR_radius_se_mean() {
        return r_radius_se_mean;
    }

    public void setR_radius_se_mean(String r_radius_se_mean) {
        this.r_radius_se_mean = r_radius_se_mean;
    }

    public String getL_radius_r1_axis() {
        return l_radius_r1_axis;
    }

    public void setL_radius_r1_axis(String l_radius_r1_axis) {
        this.l_radius_r1_axis = l_radius_r1_axis;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getL_radius_se_std() {
        return l_radius_se_std;
    }

    public void setL_radius_se_std(String l_radius_se_std) {
        this.l_radius_se_std = l_radius_se_std;
    }

    public String getL_radius_se_cnt() {
        return l_radius_se_cnt;
    }

    public void setL_radius_se_cnt(String l_radius_se_cnt) {
        this.l_radius_se_cnt = l_radius_se_cnt;
    }

    public String getR_radius_r2() {
        return r_radius_r2;
    }

    public void setR_radius_r2(String r_radius_r2) {
        this.r_radius_r2 = r_radius_r2;
    }

    public String getL_axial_length_std() {
        return l_axial_length_std;
    }

    public void setL_axial_length_std(String l_axial_length_std) {
        this.l_axial_length_std = l_axial_length_std;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getR_wtw_std() {
        return r_wtw_std;
    }

    public void setR_wtw_std(String r_wtw_std) {
        this.r_wtw_std = r_wtw_std;
    }

    public String getL_wtw_std() {
        return l_wtw_std;
    }

    public void setL_wtw_std(String l_wtw_std) {
        this.l_wtw_std = l_wtw_std;
    }

    public String getR_wtw_cnt() {
        return r_wtw_cnt;
    }

    public void setR_wtw_cnt(String r_wtw_cnt) {
        this.r_wtw_cnt = r_wtw_cnt;
    }

    public String getL_radius_r2() {
        return l_radius_r2;
    }

    public void setL_radius_r2(String l_radius_r2) {
        this.l_radius_r2 = l_radius_r2;
    }

    public String getL_radius_r1() {
        return l_radius_r1;
    }

    public void setL_radius_r1(String l_radius_r1) {
        this.l_radius_r1 = l_radius_r1;
    }

    public int getR_eye_state() {
        return r_eye_state;
    }

    public void setR_eye_state(int r_eye_state) {
        this.r_eye_state = r_eye_state;
    }

    public String getL_radius_r2_axis() {
        return l_radius_r2_axis;
    }

    public void setL_radius_r2_axis(String l_radius_r2_axis) {
        this.l_radius_r2_axis = l_radius_r2_axis;
    }

    public String getR_axial_length_std() {
        return r_axial_length_std;
    }

    public void setR_axial_length_std(String r_axial_length_std) {
        this.r_axial_length_std = r_axial_length_std;
    }

    public String getR_acd_std() {
        return r_acd_std;
    }

    public void setR_acd_std(String r_acd_std) {
        this.r_acd_std = r_acd_std;
    }

    public String getL_radius_se_mean() {
        return l_radius_se_mean;
    }

    public void setL_radius_se_mean(String l_radius_se_mean) {
        this.l_radius_se_mean = l_radius_se_mean;
    }

    public String getR_axial_length_cnt() {
        return r_axial_length_cnt;
    }

    public void setR_axial_length_cnt(String r_axial_length_cnt) {
        this.r_axial_length_cnt = r_axial_length_cnt;
    }

    public String getR_acd_cnt() {
        return r_acd_cnt;
    }

    public void setR_acd_cnt(String r_acd_cnt) {
        this.r_acd_cnt = r_acd_cnt;
    }

    public boolean isR_axial_length_changed() {
        return r_axial_length_changed;
    }

    public void setR_axial_length_changed(boolean r_axial_length_changed) {
        this.r_axial_length_changed = r_axial_length_changed;
    }

    /**
     * String values are wrapped in single quotes and print as null when missing, while ints and
     * booleans print bare. ZeissHttpCenter logs MyResponse.toString(), which includes this output,
     * so every parsed reply writes the patient names, id and birth date to the log.
     */
    @Override
    public String toString() {
        // Fields appear in declaration order, so l_ and r_ values are interleaved rather than
        // grouped.
        return "ZeissData{" +
                "r_wtw_mean='" + r_wtw_mean + '\'' +
                ", l_axial_length_changed=" + l_axial_length_changed +
                ", l_axial_length_mean='" + l_axial_length_mean + '\'' +
                ", l_wtw_mean='" + l_wtw_mean + '\'' +
                ", r_radius_se_cnt='" + r_radius_se_cnt + '\'' +
                ", r_axial_length_mean='" + r_axial_length_mean + '\'' +
                ", r_radius_r1_axis='" + r_radius_r1_axis + '\'' +
                ", measurement_date='" + measurement_date + '\'' +
                ", r_acd_mean='" + r_acd_mean + '\'' +
                ", r_radius_se_std='" + r_radius_se_std + '\'' +
                ", l_wtw_cnt='" + l_wtw_cnt + '\'' +
                ", patients_birth_date='" + patients_birth_date + '\'' +
                ", l_acd_cnt='" + l_acd_cnt + '\'' +
                ", l_axial_length_cnt='" + l_axial_length_cnt + '\'' +
                ", l_eye_state=" + l_eye_state +
                ", refractive_index='" + refractive_index + '\'' +
                ", patients_priv_id='" + patients_priv_id + '\'' +
                ", r_radius_r1='" + r_radius_r1 + '\'' +
                ", r_radius_r2_axis='" + r_radius_r2_axis + '\'' +
                ", l_acd_mean='" + l_acd_mean + '\'' +
                ", l_acd_std='" + l_acd_std + '\'' +
                ", r_radius_se_mean='" + r_radius_se_mean + '\'' +
                ", l_radius_r1_axis='" + l_radius_r1_axis + '\'' +
                ", first_name='" + first_name + '\'' +
                ", l_radius_se_std='" + l_radius_se_std + '\'' +
                ", l_radius_se_cnt='" + l_radius_se_cnt + '\'' +
                ", r_radius_r2='" + r_radius_r2 + '\'' +
                ", l_axial_length_std='" + l_axial_length_std + '\'' +
                ", last_name='" + last_name + '\'' +
                ", r_wtw_std='" + r_wtw_std + '\'' +
                ", l_wtw_std='" + l_wtw_std + '\'' +
                ", r_wtw_cnt='" + r_wtw_cnt + '\'' +
                ", l_radius_r2='" + l_radius_r2 + '\'' +
                ", l_radius_r1='" + l_radius_r1 + '\'' +
                ", r_eye_state=" + r_eye_state +
                ", l_radius_r2_axis='" + l_radius_r2_axis + '\'' +
                ", r_axial_length_std='" + r_axial_length_std + '\'' +
                ", r_acd_std='" + r_acd_std + '\'' +
                ", l_radius_se_mean='" + l_radius_se_mean + '\'' +
                ", r_axial_length_cnt='" + r_axial_length_cnt + '\'' +
                ", r_acd_cnt='" + r_acd_cnt + '\'' +
                ", r_axial_length_changed=" + r_axial_length_changed +
                '}';
    }
}
