// Stands in for the GDT ad SDK's marker interface of its in-app activities.
package com.qq.e.base;

public interface IInApp {
}
