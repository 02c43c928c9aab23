package com.zalritix.videoplus.client.hadoop.bean;

/**
 * Links a stored log (logId) to the upload request (seqid) that carries it.
 */
public class RelationBean {
	public String logId;
	public String seqid;
	public Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSeqid() {
		return seqid;
	}

	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public RelationBean(String logId, String seqid, Long id) {
		super();
		this.logId = logId;
		this.seqid = seqid;
		this.id = id;
	}

	public RelationBean() {
		super();
	}

}
