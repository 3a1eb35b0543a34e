package unnamed;

// the class registry, shared with the program's
public class Static extends app.teleport.Static {
}
