/*
 * Before Spring resolves placeholders, each property whose name ends in ".datasource" is replaced
 * by its DES-decrypted value when "is_security" is true, or kept as is otherwise. The results are
 * also stored in a shared static map. The key comes from "security_key" if that is non-empty, else
 * from the built-in default.
 */
package com.ck.md5;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * 扩展处理类 spring构建bean的时候处理密码
 */
public class EncryptablePropertyPlaceholderConfigurer extends
		PropertyPlaceholderConfigurer {
			
	private static String key="0000000000000000";//密钥
	/**
	 * Static, so every instance shares it; entries are keyed by full property name and remain
	 * after processing.
	 */
	public static Map<String,String> decryptDataMap = new HashMap<String,String>();
	/**
	 * 重写处理Properties
	 * 在解析配置文件时对以.datasource结尾的属性进行解密
	@param beanFactory  ConfigurableListableBeanFactory
	@param props  Properties
	@throws BeansException
	 */
	@Override
	protected void processProperties(ConfigurableListableBeanFactory beanFactory,Properties props) throws BeansException{
		try{
			 // parseBoolean gives false for a missing value or any text but "true"
			 // (case-insensitive), so values then pass through unchanged.
			 Boolean isSecurity=Boolean.parseBoolean(props.getProperty("is_security"));//是否进行加密
			 String securityKey=props.getProperty("security_key");
			 String desKey=key;
			 if(null!=securityKey&&!"".equals(securityKey)){//密钥为系统参数的时候
				 desKey=securityKey;
			 }
			 Enumeration<?> e =props.propertyNames();
			 while(e.hasMoreElements()){
				String	name= (String) e.nextElement();
				if(name.endsWith(".datasource")){
					 String decrypt = props.getProperty(name);
					 if( isSecurity){//启用加密时
						 // The key is held as hex text and converted to bytes before decrypting.
						 decrypt=Des.Decrypt(props.getProperty(name),Des.hex2byte(desKey));//解密
					 }
					 props.setProperty(name, decrypt);//将加密的数据换为解密的数据
					 decryptDataMap.put(name, decrypt);
				}
			 }
			 // Delegating only after the replacements means placeholders resolve to the decrypted
			 // values.
			 super.processProperties(beanFactory, props);
		}catch(Exception e){
			// Any failure, including a bad key or ciphertext, stops bean initialization, keeping
			// only the message.
			throw new BeanInitializationException(e.getMessage());
		}
	}
}
