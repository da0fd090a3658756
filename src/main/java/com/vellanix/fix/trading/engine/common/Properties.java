/*
 * Spring component that holds the web service WSDL location and the engine database URL, user id
 * and password. Each field is filled from a fix.engine property placeholder when the bean is
 * created, and the setters let code replace a value afterwards; the getters return whatever was
 * last set.
 */
package com.vellanix.fix.trading.engine.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class Properties {

	@Value("${fix.engine.url.wsdlLocation}")
	private String wsdlLocation;

	@Value("${fix.engine.db.url}")
	private String engineDbUrl;

	@Value("${fix.engine.db.uid}")
	private String engineDbUid;

	@Value("${fix.engine.db.pwd}")
	private String engineDbPwd;

	public String getWsdlLocation() {
		return wsdlLocation;
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	public String getEngineDbUrl() {
		return engineDbUrl;
	}

	public void setEngineDbUrl(String engineDbUrl) {
		this.engineDbUrl = engineDbUrl;
	}

	public String getEngineDbUid() {
		return engineDbUid;
	}

	public void setEngineDbUid(String engineDbUid) {
		this.engineDbUid = engineDbUid;
	}

	public String getEngineDbPwd() {
		return engineDbPwd;
	}

	public void setEngineDbPwd(String engineDbPwd) {
		this.engineDbPwd = engineDbPwd;
	}
	
}
