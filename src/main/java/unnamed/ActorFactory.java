package unnamed;

public final class ActorFactory {
   // every model is a plain actor
   public static Actor create( int id, byte modelId, int x, int y ) {
      Player actor = new Player( id, (short) 0, (short) 0, (short) 0, x, y );
      actor.modelId = modelId;
      return actor;
   }
}
