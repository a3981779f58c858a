/*
 * Declares no fields; it carries only the serialization version id.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 地区表 Area，只在导入省份时整表清空
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;
}
