/*
 * Tests the Client traffic sketch without a window. Each test gets a fresh sketch whose millis()
 * reads the test's clock field, so light timing is set by assigning that field. The sketch draws
 * into an offscreen surface, which lets drawPaintsGroundRoadsAndLitLamp read back pixel colours.
 * Other tests drive cars, lights and lanes directly. The helpers lit and car turn a light into its
 * lit colour name and an index into a car, in the order left, right, top and bottom.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import processing.awt.PGraphicsJava2D;
import processing.core.PGraphics;

// Runs the sketch headless on an offscreen Java2D surface, with a clock that the tests set.
class ClientTest {
  int clock;                                        // What millis() returns (in ms).
  Client sketch;

  @BeforeEach
  void setUp() {
    // Overriding millis() ties the sketch's timing to clock, which JUnit resets to 0 with each new
    // test instance.
    sketch = new Client() {
      @Override
      public int millis() {
        return clock;
      }
    };
    // A non-primary Java2D surface sized to the sketch's window constants and assigned to sketch.g
    // becomes the target of drawing and of get().
    PGraphics pg = new PGraphicsJava2D();
    pg.setParent(sketch);
    pg.setPrimary(false);
    pg.setSize(sketch.WINDOW_WIDTH, sketch.WINDOW_HEIGHT);
    sketch.g = pg;
    // The surface is opened before setup() and left open, so setup() and later draw() calls paint
    // into it.
    pg.beginDraw();
    sketch.setup();
  }

  @Test
  void drawPaintsGroundRoadsAndLitLamp() {
    sketch.draw();
    // With clock at 0, these two points sample the ground and a road.
    assertEquals(sketch.DARK_GREEN, sketch.get(50, 50));
    assertEquals(sketch.DARK_GRAY, sketch.get(200, 350));
    // The left light's green lamp sits 53.4 px right of its tower.
    assertEquals(sketch.LIGHT_GREEN, sketch.get(210, 417));
  }

  @Test
  void carsMoveTheirOwnWayStopAndResume() {
    // The rows are unit directions in car() order, so the left car moves toward +x and the bottom
    // car toward -y.
    float[][] steps = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
    for (int i = 0; i < steps.length; i++) {
      Client.Car car = car(sketch, i);
      float x = car.x + steps[i][0] * car.maxSpeed;
      float y = car.y + steps[i][1] * car.maxSpeed;
      car.update();
      assertEquals(x, car.x, 1e-4f);
      assertEquals(y, car.y, 1e-4f);
      // A stopped car must keep its position across an update.
      car.stop();
      car.update();
      assertEquals(x, car.x, 1e-4f);
      assertEquals(y, car.y, 1e-4f);
      car.resume();
      assertEquals(car.maxSpeed, car.currentSpeed);
    }
  }

  @Test
  void lightsCycleEverySevenSeconds() {
    Client.TrafficLight[] lights = { sketch.leftLight, sketch.rightLight, sketch.topLight, sketch.bottomLight };
    String[] horizontalStates = { "green", "yellow", "red", "green" };
    // Vertical lights run opposite to horizontal ones, and both groups are yellow at 7000 ms. At
    // 21000 ms each returns to its 0 ms state, so the cycle lasts 21000 ms.
    String[] verticalStates = { "red", "yellow", "green", "red" };
    String[][] states = { horizontalStates, horizontalStates, verticalStates, verticalStates };
    for (int i = 0; i < 4; i++) {
      clock = 7000 * i;
      for (int l = 0; l < lights.length; l++) {
        lights[l].update();
        assertEquals(states[l][i], lit(lights[l]), "at " + clock + " ms");
      }
    }
  }

  static String lit(Client.TrafficLight light) {
    // Exactly one flag is expected, so two lit lamps would give a joined string like "redgreen"
    // and fail.
    return (light.red ? "red" : "") + (light.yellow ? "yellow" : "") + (light.green ? "green" : "");
  }

  @Test
  void carsObeyTheLightOnlyInTheirStopZone() {
    // Lane is an inner class, so it needs the sketch instance, and here it only serves to call
    // trafficLightCarBehavior.
    Client.Lane lane = sketch.new Lane();
    Client.Car car = sketch.leftCar;
    // Each step puts the car where this frame's update brings it to the stop line.
    int[] clocks = { 14000, 0, 7000 };              // Red, green and yellow for the horizontal lights.
    // The expected speed is 0 on red and yellow, and maxSpeed on green.
    float[] speeds = { 0, car.maxSpeed, 0 };
    for (int i = 0; i < clocks.length; i++) {
      clock = clocks[i];
      // x plus currentSpeed lands on 137.0131. Once the red step has zeroed the speed, the car
      // sits exactly there.
      car.x = 137.0131f - car.currentSpeed;
      lane.trafficLightCarBehavior(car, sketch.leftLight);
      assertEquals(speeds[i], car.currentSpeed, "at " + clock + " ms");
    }
    // A vertical lane is red at 0 ms, and its stop line lies at the other end.
    Client.Car bottomCar = sketch.bottomCar;
    clock = 0;
    // The bottom car moves toward -y, so its speed is added rather than subtracted.
    bottomCar.y = 563.1536f + bottomCar.currentSpeed;
    lane.trafficLightCarBehavior(bottomCar, sketch.bottomLight);
    assertEquals(0, bottomCar.currentSpeed);
    // Outside the zone the red light leaves the car moving.
    car.resume();
    car.x = 100;
    clock = 14000;
    lane.trafficLightCarBehavior(car, sketch.leftLight);
    assertEquals(car.maxSpeed, car.currentSpeed);
  }

  @Test
  void carsPastTheirThresholdRespawnAtTheirLaneStart() {
    // An untouched sketch supplies the lane-start positions that each respawned car must match.
    Client start = new Client();
    // Each car sits just short of its exit threshold, then just past it. For example, the left car
    // is kept at x 781 and replaced at x 782.
    float[][] shortOf = { { 781, 380 }, { -80, 321 }, { 321, 781 }, { 379, -80 } };
    float[][] past = { { 782, 380 }, { -82, 321 }, { 321, 782 }, { 379, -82 } };
    for (int i = 0; i < 4; i++) {
      Client.Car old = car(sketch, i);
      old.x = shortOf[i][0];
      old.y = shortOf[i][1];
      old.respawnCar();
      assertSame(old, car(sketch, i), "short of the threshold");
      old.x = past[i][0];
      old.y = past[i][1];
      old.respawnCar();
      Client.Car car = car(sketch, i);
      // Respawning replaces the sketch's car field with a new Car and keeps the direction.
      assertNotSame(old, car);
      assertEquals(car(start, i).x, car.x);
      assertEquals(car(start, i).y, car.y);
      assertEquals(old.direction, car.direction);
      assertEquals(car.maxSpeed, car.currentSpeed);
      // The new speed must fall between 4.5 and 6, with a small float margin.
      assertTrue(car.maxSpeed >= 4.5f && car.maxSpeed <= 6.0001f, "speed " + car.maxSpeed);
    }
  }

  static Client.Car car(Client client, int i) {
    return new Client.Car[] { client.leftCar, client.rightCar, client.topCar, client.bottomCar }[i];
  }
}
