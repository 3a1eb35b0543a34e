package unnamed;

// one jar's place in the race; done once its jar is done
public final class Slot {
   public boolean done;
}
