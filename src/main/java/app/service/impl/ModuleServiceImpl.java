/*
 * Empty ComponentType implementation tagged with the ServiceImpl annotation.
 */
package app.service.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import core.service.api.ComponentType;

@ServiceImpl
public class ModuleServiceImpl implements ComponentType {
}
