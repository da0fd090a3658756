/*
 * Spring bean that, once its Properties dependency is injected, publishes it through the static
 * prop field and sets flag, so code outside the Spring context can reach the same instance.
 */
package com.vellanix.fix.trading.engine.initialization;

import com.vellanix.fix.trading.engine.common.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InitData implements InitializingBean {
	/**
	 * Becomes true only when process has assigned prop, so a reader can check flag before using
	 * prop.
	 */
	public static boolean flag = false;
	@Autowired
	Properties properties;
	public static Properties prop;
	public void afterPropertiesSet() throws Exception {
		process();
	}
	public void process() throws Exception {
		prop = this.properties;
		flag = true;
	}

}
