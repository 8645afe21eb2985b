package core.service.api;

// Marks a module component service.
public interface ComponentType {
}
