/*
 * Declares no fields of its own, only the serialization version id.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 我的供应商（ProviderResponse 的列表项）
 */
public class MyProvider implements Serializable {

	private static final long serialVersionUID = 1L;
}
