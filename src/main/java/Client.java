import processing.core.PApplet;

public class Client extends PApplet {
  final int WINDOW_WIDTH = 700;                     // The window dimensions.
  final int WINDOW_HEIGHT = 700;                    //

  final int DARK_GREEN = color(0, 55, 0);           // The ground color.
  final int DARK_GRAY = color(50, 50, 50);          // The road color.

  /**
   * These fields hide the inherited Processing constants of the same names. Inside this sketch,
   * orientations are the values 1 to 4.
   */
  final int LEFT = 1;                               // 
  final int RIGHT = 2;                              // The possible orientations of cars for the traffic simulation.
  final int UP = 3;                                 //
  final int DOWN = 4;                               //

  Lane leftLane;                                    //
  Lane rightLane;                                   // Contains the logic for a specific lane.
  Lane topLane;                                     //
  Lane bottomLane;                                  //

  public void settings() {
    size(WINDOW_WIDTH, WINDOW_HEIGHT);              // Initialize the window size.
  }

  public void setup() {
    noStroke();                                     // No outlines on shapes.
    rectMode(CENTER);                               // The x and y coordinates of rectangles are located at the center of them.
  }

  public void draw() {
    // Draw the ground and the intersection.
    background(DARK_GREEN);                         // Fill the window with the ground color.
    fill(DARK_GRAY);                                // Set the road color.
    // This repeats setup's noStroke because Car.draw leaves a black stroke set from the previous
    // frame.
    noStroke();                                     // No outlines on shapes.
    // The road is about 110 px wide centered on 350, spanning about 295 to 405. The car lanes at y
    // 321.1 and 380.0 (and x 321.1 and 379.2) fall inside it.
    rect(350, 350, WINDOW_WIDTH, 110.011f);         // Place the horizontal part of the intersection.
    rect(350, 350, 110.011f, WINDOW_HEIGHT);        // Place the vertical part of the intersection.

    // Lane has no fields, so creating new lanes each frame keeps no state between frames.
    Lane leftLane = new Lane();                     // Contains the traffic simulation logic for traffic coming from the left.
    Lane rightLane = new Lane();                    // Contains the traffic simulation logic for traffic coming from the right.
    Lane topLane = new Lane();                      // Contains the traffic simulation logic for traffic coming from the top.
    Lane bottomLane = new Lane();                   // Contains the traffic simulation logic for traffic coming from the bottom.

    // Apply the logic to the four necessary lanes.
    // The order in which the lanes are independently processed does not matter as they do not interact with one another.
    leftLane.trafficLightCarBehavior(leftCar, leftLight);
    rightLane.trafficLightCarBehavior(rightCar, rightLight);
    topLane.trafficLightCarBehavior(topCar, topLight);
    bottomLane.trafficLightCarBehavior(bottomCar, bottomLight);
  }

  final int BLACK = color(0);                       // The outline color of the car and the color that makes up the car lights.

  class Car {
    float x;                                        // The x position of the car (in pixels).
    float y;                                        // The y position of the car (in pixels).

    float currentSpeed;
    float maxSpeed;

    int direction;                                  // The direction that the car is heading in which matches to an orientation (LEFT, RIGHT, UP, DOWN).
    int carColor;                                   // The color of the car.

    Car(float x, float y, float maxSpeed, int carColor, int direction) {
      this.x = x;
      this.y = y;

      // Cars start at full speed, so a respawned car never inherits a stop.
      this.currentSpeed = maxSpeed;
      this.maxSpeed = maxSpeed;

      this.direction = direction;
      this.carColor = carColor;
    }

    public float getX() {
      return this.x;
    }

    public float getY() {
      return this.y;
    }

    public void draw() {
      // Draw the car model.
      stroke(BLACK);
      strokeWeight(1);
      fill(carColor);

      if (this.direction == LEFT || this.direction == RIGHT) {
        // The body's long side follows the direction of travel, so the width and height swap for
        // vertical cars.
        rect(this.x, this.y, 45.001606f, 35);
      } else if (this.direction == UP || this.direction == DOWN) {
        rect(this.x, this.y, 35, 45.001606f);
      }

      if (this.direction == LEFT) {
        // This second square sits 40 px from the body's center. It is on the side toward which the
        // car moves, for example larger x for LEFT.
        rect(this.x + 40, this.y, 35, 35);
      } else if (this.direction == RIGHT) {
        rect(this.x - 40, this.y, 35, 35);
      } else if (this.direction == UP) {
        rect(this.x, this.y + 40, 35, 35);
      } else if (this.direction == DOWN) {
        rect(this.x, this.y - 40, 35, 35);
      }

      // Place the car lights.
      fill(BLACK);
      if (this.direction == LEFT) {
        // The four marks sit at y ±20, just outside the 35 px body, at two points along the
        // direction of travel. Vertical cars use the same offsets with x and y swapped.
        rect(this.x - 10.050107f, this.y - 20, 15.000215f, 3.0000043f);
        rect(this.x - 10.050107f, this.y + 20, 15.000215f, 3.0000043f);
        rect(this.x + 45.001606f, this.y - 20, 15.000215f, 3.0000043f);
        rect(this.x + 45.001606f, this.y + 20, 15.000215f, 3.0000043f);
      } else if (this.direction == RIGHT) {
        rect(this.x + 10.050107f, this.y - 20, 15.000215f, 3.0000043f);
        rect(this.x + 10.050107f, this.y + 20, 15.000215f, 3.0000043f);
        rect(this.x - 45.001606f, this.y - 20, 15.000215f, 3.0000043f);
        rect(this.x - 45.001606f, this.y + 20, 15.000215f, 3.0000043f);
      } else if (this.direction == UP) {
        rect(this.x - 20, this.y - 10.050107f, 3.0000043f, 15.000215f);
        rect(this.x + 20, this.y - 10.050107f, 3.0000043f, 15.000215f);
        rect(this.x - 20, this.y + 45.001606f, 3.0000043f, 15.000215f);
        rect(this.x + 20, this.y + 45.001606f, 3.0000043f, 15.000215f);
      } else if (this.direction == DOWN) {
        rect(this.x - 20, this.y + 10.050107f, 3.0000043f, 15.000215f);
        rect(this.x + 20, this.y + 10.050107f, 3.0000043f, 15.000215f);
        rect(this.x - 20, this.y - 45.001606f, 3.0000043f, 15.000215f);
        rect(this.x + 20, this.y - 45.001606f, 3.0000043f, 15.000215f);
      }
    }

    // Updates the car's position. The position of the car is updated based on whether the car should be moving and in what direction it is heading in.
    public void update() {
      // A direction names the side the car comes from. A LEFT car spawns at x = -81 and moves
      // toward larger x, and UP moves toward larger y.
      if (this.direction == LEFT) {
        this.x = this.x + currentSpeed;
      } else if (this.direction == RIGHT) {
        this.x = this.x - currentSpeed;
      } else if (this.direction == UP) {
        this.y = this.y + currentSpeed;
      } else if (this.direction == DOWN) {
        this.y = this.y - currentSpeed;
      }
    }

    // Stops the car from moving.
    public void stop() {
      // With zero speed, update leaves the position unchanged until resume is called.
      this.currentSpeed = 0;
    }

    // Allows for car movement.
    public void resume() {
      this.currentSpeed = this.maxSpeed;
    }

    // Respawns the car when it reaches the end of the road and assigns it random properties.
    public void respawnCar() {
      // These thresholds lie beyond the 700 px window, so a car is fully off screen before it is
      // replaced. Each lane spawns at the opposite threshold from the one it checks. For example,
      // RIGHT spawns at 781.25 and is tested with < -81.00915, so a new car does not respawn at
      // once.
      if (this.direction == LEFT && this.getX() > 781.25f) {
        leftCar = new Car(-81.00915f, 380.02173f, random(4.500016f, 6.0000343f),
                          color(random(255), random(255), random(255)), LEFT);
      } else if (this.direction == RIGHT && this.getX() < -81.00915f) {
        rightCar = new Car(781.25f, 321.10092f, random(4.500016f, 6.0000343f),
                           color(random(255), random(255), random(255)), RIGHT);
      } else if (this.direction == UP && this.getY() > 781.25f) {
        topCar = new Car(321.10092f, -81.00915f, random(4.500016f, 6.0000343f),
                         color(random(255), random(255), random(255)), UP);
      } else if (this.direction == DOWN && this.getY() < -81.00915f) {
        bottomCar = new Car(379.19827f, 781.25f, random(4.500016f, 6.0000343f),
                            color(random(255), random(255), random(255)), DOWN);
      }
    }
  }

  /**
   * This gives a stop zone 8 px wide around each stop line, for example 133.0131 to 141.0131.
   * Speeds are at most about 6 px per frame, so a moving car cannot step over the zone. A car is
   * stopped or resumed only while inside it.
   */
  final float PIXEL_ERROR_MARGIN = 4;               // The boundary separating the area that the car must stop and the traffic light can change colors from the intersection.

  // The lanes in the traffic simulation. 
  // The lanes can have the following directions: left, right, up, or down.
  // Each car has a random color for its car body and a random maximum speed.
  Car leftCar      = new Car(-81.00915f, 380.02173f, random(4.500016f, 6.0000343f), 
                                        color(random(255), random(255), random(255)), 
                                        LEFT);
  Car rightCar     = new Car(781.25f, 321.10092f, random(4.500016f, 6.0000343f), 
                                        color(random(255), random(255), random(255)), 
                                        RIGHT);
  Car topCar    = new Car(321.10092f, -81.00915f, random(4.500016f, 6.0000343f), 
                                        color(random(255), random(255), random(255)), 
                                        UP);
  Car bottomCar = new Car(379.19827f, 781.25f, random(4.500016f, 6.0000343f), 
                                        color(random(255), random(255), random(255)), 
                                        DOWN);
                                    
  /**
   * Each tower sits beside its lane before the intersection. LEFT and UP towers extend toward
   * larger coordinates and RIGHT and DOWN towers toward smaller ones.
   */
  TrafficLight leftLight   = new TrafficLight(157.02107f, 417.41205f, LEFT);        // The traffic light for the traffic lane heading from the left to the right.
  TrafficLight rightLight  = new TrafficLight(542.21533f, 282.37192f, RIGHT);       // The traffic light for the traffic lane heading from the right to the left.
  TrafficLight topLight = new TrafficLight(282.37192f, 157.02107f, UP);              // The traffic light for the traffic lane heading from the top to the bottom.  
  TrafficLight bottomLight = new TrafficLight(417.6611f, 542.21533f, DOWN);         // The traffic light for the traffic lane heading from the bottom to the top.
  
  class Lane {
    public void trafficLightCarBehavior(Car car, TrafficLight light) {
      // The order matters. light.draw paints all three circles gray, then light.update calls an
      // xOn method that paints the lit circle on top. Running update before draw would hide the
      // lit circle under gray. The car is drawn before the tower, so towers overlap cars.
      car.draw();
      light.draw();
      // The position is moved before the stop-zone check, so a stop or resume set below takes
      // effect on the next frame's update.
      car.update();
      light.update();
      // Respawn replaces the Client field, but the car parameter still points to the old object
      // for the rest of this frame. The new car is used from the next frame.
      car.respawnCar();
  
      // If the car is approaching the intersection.
      if ((car.direction == LEFT && abs(car.getX() - 137.0131f) <= PIXEL_ERROR_MARGIN) ||
        (car.direction == RIGHT && abs(car.getX() - 563.1536f) <= PIXEL_ERROR_MARGIN) ||
        (car.direction == UP && abs(car.getY() - 137.0131f) <= PIXEL_ERROR_MARGIN) ||
        (car.direction == DOWN && abs(car.getY() - 563.1536f) <= PIXEL_ERROR_MARGIN)) {

        // If the traffic light is red or yellow.
        if (light.red || light.yellow) {
          // Stop the car.
          car.stop();
        // Else (if the traffic light is green).
        } else if (light.green) {
          // Allow the car to proceed through the intersection.
          car.resume();
        }
      }
    }
  }

  final int GRAY = color(100, 100, 100);            // The traffic tower color.
  final int LIGHT_GRAY = color(200, 200, 200);      // The color of a light that is off.
  final int LIGHT_RED = color(255, 0, 0);           // The red light color.
  final int LIGHT_YELLOW = color(255, 255, 0);      // The yellow light color.
  final int LIGHT_GREEN = color(0, 255, 0);         // The green light color.
  
  class TrafficLight {
    float x;                                        // The x position of the traffic tower (in pixels).
    float y;                                        // The y position of the traffic tower (in pixels).

    int orientation;                                // The orientation of the traffic tower which is one of the following possibilities: LEFT, RIGHT, UP, DOWN.

    // Booleans to track the current light of the traffic light.
    boolean red;
    boolean yellow;
    boolean green;

    // Intialize the x and y position of the traffic tower 
    // and the traffic tower's orientation.
    TrafficLight(float x, float y, int orientation) {
      this.x = x;
      this.y = y;
      this.orientation = orientation;
    }

    // Draws the traffic tower and clears any remaining circles which represent the current traffic light.
    public void draw() {
      // Draw the traffic tower.

      // Set the traffic light tower's rectangle color and outline.
      fill(GRAY);
      noStroke();

      // If the traffic tower is oriented horizontally.
      if (this.orientation == LEFT || this.orientation == RIGHT) {
        // Give the traffic tower the proper size.
        rect(this.x, this.y, 83.00724f, 15.000215f);

        // If the traffic light is oriented to the left, it's base is placed to the x position of the light plus the 
        // distance towards the left side of the traffic light.
        // Else, the traffic light is oriented to the right, so it's base is placed at the x position of the light minus the 
        // distance towards the right side of the traffic light.
        rect(this.orientation == LEFT ? this.x + 78.50174f : this.x - 78.50174f, this.y, 75.00268f, 25);
      // Else, the traffic tower is oriented vertically.
      } else {
        // Give the traffic tower the proper size.
        rect(this.x, this.y, 15.000215f, 83.00724f);

        // If the traffic tower is oriented upwards, it's base is placed at the y position of the tower plus the distance
        // to the top side of the traffic tower.
        // Else, the traffic tower is oriented downwards, so it's base is placed at the y position of the tower minus the distance
        // to the bottom side of the traffic tower.
        rect(this.x, this.orientation == UP ? this.y + 78.50174f : this.y - 78.50174f, 25, 75.00268f);
      }

      // Draw the traffic tower lights possibilities.
      fill(LIGHT_GRAY);
      noStroke();

      if (this.orientation == LEFT || this.orientation == RIGHT) {
        // Traffic tower possible locations.
        circle(this.orientation == LEFT ? this.x + 53.426956f : this.x - 53.426956f, this.y, 25);
        circle(this.orientation == LEFT ? this.x + 103.55029f : this.x - 103.55029f, this.y, 25);
        circle(this.orientation == LEFT ? this.x + 78.50174f : this.x - 78.50174f, this.y, 25);
      } else if (this.orientation == UP || this.orientation == DOWN) {
        // Traffic tower possible locations.
        circle(this.x, this.orientation == UP ? this.y + 53.426956f : this.y - 53.426956f, 25);
        circle(this.x, this.orientation == UP ? this.y + 103.55029f : this.y - 103.55029f, 25);
        circle(this.x, this.orientation == UP ? this.y + 78.50174f : this.y - 78.50174f, 25);
      }
    }

    // Draw the red circle of the traffic light.
    public void redOn() {
      // Set the color and outline of the red light.
      fill(LIGHT_RED);
      noStroke();

      // Draw the red light.
      if (this.orientation == LEFT || this.orientation == RIGHT) {
        // If the traffic light is oriented to the left, it's red light is placed to the x position of the light plus the 
        // distance towards the left side of the traffic light.
        // Else, the traffic light is oriented to the right, so it's red light is placed at the x position of the light minus the 
        // distance towards the right side of the traffic light.
        circle(this.orientation == LEFT ? this.x + 103.55029f : this.x - 103.55029f, this.y, 25);
      } else if (this.orientation == UP || this.orientation == DOWN) {
        // If the traffic tower is oriented upwards, it's red light is placed at the y position of the light plus the distance
        // to the top side of the traffic light.
        // Else, the traffic tower is oriented downwards, so it's red light is placed at the y position of the light minus the distance
        // to the bottom side of the traffic light.
        circle(this.x, this.orientation == UP ? this.y + 103.55029f : this.y - 103.55029f, 25);
      }

      // Turn on the red light.
      red = true;
      yellow = false;
      green = false;
    }

    // Draw the yellow circle of the traffic light.
    public void yellowOn() {
      // Set the color and outline of the yellow light.
      fill(LIGHT_YELLOW);
      noStroke();

      // Draw the yellow light.
      if (this.orientation == LEFT || this.orientation == RIGHT) {
        // If the traffic light is oriented to the left, it's yellow light is placed to the x position of the light plus the 
        // distance towards the left side of the traffic light.
        // Else, the traffic light is oriented to the right, so it's yellow light is placed at the x position of the light minus the 
        // distance towards the right side of the traffic light.
        circle(this.orientation == LEFT ? this.x + 78.50174f : this.x - 78.50174f, this.y, 25);
      } else if (this.orientation == UP || this.orientation == DOWN) {
        // If the traffic tower is oriented upwards, it's yellow light is placed at the y position of the light plus the distance
        // to the top side of the traffic light.
        // Else, the traffic tower is oriented downwards, so it's yellow light is placed at the y position of the light minus the distance
        // to the bottom side of the traffic light.
        circle(this.x, this.orientation == UP ? this.y + 78.50174f : this.y - 78.50174f, 25);
      }

      // Turn on the yellow light.
      red = false;
      yellow = true;
      green = false;
    }

    // Draw the green circle of the traffic light.
    public void greenOn() {
      // Set the color and outline of the green light.
      fill(LIGHT_GREEN);
      noStroke();

      // Draw the green light.
      if (this.orientation == LEFT || this.orientation == RIGHT) {
        // If the traffic light is oriented to the left, it's green light is placed to the x position of the light plus the 
        // distance towards the left side of the traffic light.
        // Else, the traffic light is oriented to the right, so it's green light is placed at the x position of the light minus the 
        // distance towards the right side of the traffic light.
        circle(this.orientation == LEFT ? this.x + 53.426956f : this.x - 53.426956f, this.y, 25);
      } else if (this.orientation == UP || this.orientation == DOWN) {
        // If the traffic tower is oriented upwards, it's green light is placed at the y position of the light plus the distance
        // to the top side of the traffic light.
        // Else, the traffic tower is oriented downwards, so it's green light is placed at the y position of the light minus the distance
        // to the bottom side of the traffic light.
        circle(this.x, this.orientation == UP ? this.y + 53.426956f : this.y - 53.426956f, 25);
      }
      
      // Turn on the green light.
      red = false;
      yellow = false;
      green = true;
    }

    // Updates the properties of the traffic light to judge what it's color should be.
    public void update() {
      // Each state lasts 7000 ms and the cycle repeats every 21 s. For example, at millis() =
      // 15000, 15000 / 7000 = 2 and 2 % 3 = 2. All four lights read the same clock, so they always
      // agree within a frame.
      int trafficLightState = (millis() / 7000) % 3;

      // If the traffic light is horizontally positioned/aligned.
      if (this.orientation == LEFT || this.orientation == RIGHT) {
        // If the proper state of the traffic light is green.
        if (trafficLightState == 0) {
          // Turn on the green light.
          greenOn();
        // If the proper state of the traffic light is yellow.
        } else if (trafficLightState == 1) {
          // Turn on the yellow light.
          yellowOn();
        // If the proper state of the traffic light is red.
        } else if (trafficLightState == 2) {
          // Turn on the red light.
          redOn();
        }
      // If the traffic light is vertically positioned/aligned.
      } else if (this.orientation == UP || this.orientation == DOWN) {
        // If the proper state of the traffic light is red.
        if (trafficLightState == 0) {
          // Turn on the red light.
          redOn();
        // If the proper state of the traffic light is yellow.
        } else if (trafficLightState == 1) {
          // Turn on the yellow light.
          yellowOn();
        // If the proper state of the traffic light is green.
        } else if (trafficLightState == 2) {
          // Turn on the green light.
          greenOn();
        }
      }
    }
  }


  public static void main(String[] passedArgs) {
    // Arguments passed on the command line are appended after the sketch name "Client", so they
    // reach the sketch rather than being read as launcher options.
    String[] appletArgs = new String[] { "--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "Client" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
