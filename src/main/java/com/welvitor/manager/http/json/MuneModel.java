package com.welvitor.manager.http.json;

/**
 * A menu of the older client: as sent by mobilemunemob and as kept in the local menu groups.
 */
public class MuneModel {

	private int id;
	private int seqid;
	private int parentId;
	private int num;
	private String name;
	private String muneid;
	private String topage;
	private String type;
	private String getmethod;
	private String leaf;
	private String syscode;
	private String state;
	private String times;
	private String subtime;
	private String munetype;
	private String orientation;
	private String warn;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSeqid() {
		return seqid;
	}

	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMuneid() {
		return muneid;
	}

	public void setMuneid(String muneid) {
		this.muneid = muneid;
	}

	public String getTopage() {
		return topage;
	}

	public void setTopage(String topage) {
		this.topage = topage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGetmethod() {
		return getmethod;
	}

	public void setGetmethod(String getmethod) {
		this.getmethod = getmethod;
	}

	public String getLeaf() {
		return leaf;
	}

	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}

	public String getSyscode() {
		return syscode;
	}

	public void setSyscode(String syscode) {
		this.syscode = syscode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getSubtime() {
		return subtime;
	}

	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}

	public String getMunetype() {
		return munetype;
	}

	public void setMunetype(String munetype) {
		this.munetype = munetype;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getWarn() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}

}
