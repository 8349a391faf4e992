package com.ixdelor.ismartandroid2.model;

import java.io.Serializable;

/** Common base of the models; models travel in Intents, so they are Serializable. */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
